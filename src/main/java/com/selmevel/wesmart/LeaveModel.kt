/*
 * Holds one leave request as Gson maps it, with each property bound to its JSON key by
 * @SerializedName, including start and end dates and the student's name, roll number, class and
 * section.
 */
package com.selmevel.wesmart

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use. Any key missing from the JSON keeps its null default.
 */
data class LeaveModel(
    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("studentid")
    var studentid: Int? = null,

    @SerializedName("schoolid")
    var schoolid: Int? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("reason")
    var reason: String? = null,

    @SerializedName("startdate")
    var startdate: Date? = null,

    @SerializedName("enddate")
    var enddate: Date? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("photo")
    var photo: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("rollno")
    var rollno: Int? = null,

    @SerializedName("classname")
    var classname: String? = null,

    @SerializedName("section")
    var section: String? = null,

    @SerializedName("comment")
    var comment: String? = null
)
