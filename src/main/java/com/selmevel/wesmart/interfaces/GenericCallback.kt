/*
 * Single-method callback that passes an integer option and an optional payload of any type.
 */
package com.selmevel.wesmart.interfaces

fun interface GenericCallback {
    fun callback(option: Int, o: Any?)
}
