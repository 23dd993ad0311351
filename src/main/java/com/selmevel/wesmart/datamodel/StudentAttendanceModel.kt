package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Present, leave and absent counts of one student.
 */
data class StudentAttendanceModel(
        @SerializedName("p")
        var present: Float = 0f,
        @SerializedName("l")
        var leave: Float = 0f,
        @SerializedName("a")
        var absent: Float = 0f
)
