package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Present, leave and absent counts of one student.
 */
data class StudentAttendanceModel(
        @SerializedName("p")
        var p: Float = 0f,
        @SerializedName("l")
        var l: Float = 0f,
        @SerializedName("a")
        var a: Float = 0f
)
