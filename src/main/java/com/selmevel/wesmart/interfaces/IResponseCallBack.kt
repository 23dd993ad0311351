/*
 * Success and error callbacks, each receiving a tag and a string payload.
 */
package com.selmevel.wesmart.interfaces

interface IResponseCallBack {
    fun onSuccess(tag: String, data: String)
    fun onError(tag: String, data: String)
}
