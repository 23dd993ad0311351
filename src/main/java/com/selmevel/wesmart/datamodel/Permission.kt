/*
 * Pairs a permission name with a flag whose value defaults to true when the JSON omits it.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

data class Permission(
        @SerializedName("name")
        var name:String?=null,
        @SerializedName("value")
        var value:Boolean = true
)
