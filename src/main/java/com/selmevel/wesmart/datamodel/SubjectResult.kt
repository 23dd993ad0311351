/*
 * Holds one subject's marks within a stored result.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing key stays null instead of becoming zero.
 */
data class SubjectResult(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("schoolid")
    var schoolid: Int? = null,
    @SerializedName("classid")
    var classid: Int? = null,
    @SerializedName("resultid")
    var resultid: Int? = null,
    @SerializedName("studentid")
    var studentid: Int? = null,
    @SerializedName("subject")
    var subject: String? = null,
    @SerializedName("marks")
    var marks: Float? = null
)
