package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * groupId is one of the IConstant categories: event, holiday, picnic, test or task.
 */
data class EventModel(
        @SerializedName("groupId")
        var groupId: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("details")
        var details: String? = null,
        @SerializedName("start")
        var start: Date? = null,
        @SerializedName("end")
        var end: Date? = null
)
