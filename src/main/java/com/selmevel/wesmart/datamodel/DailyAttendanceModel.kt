/*
 * One day's attendance entry, pairing a date with a status string read from JSON.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.util.Date

data class DailyAttendanceModel(
    @SerializedName("date")
    var date: Date? = null,
    @SerializedName("status")
    var status: String? = null
)
