/*
 * Holds one fee line as Gson maps it from JSON. The JSON key "class" fills _class, and every
 * numeric field stays 0 when its key is absent.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.util.Date

data class FeesModel(
    @SerializedName("id")
    var id:Int=0,
    @SerializedName("title")
    var title:String?=null,
    @SerializedName("duedate")
    var duedate:Date?=null,
    @SerializedName("class")
    var _class:String?=null,
    @SerializedName("fee")
    var fee:Int=0,
    @SerializedName("paid")
    var paid:Int=0,
    @SerializedName("due")
    var due:Int=0
)
