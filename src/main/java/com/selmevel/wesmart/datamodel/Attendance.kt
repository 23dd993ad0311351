package com.selmevel.wesmart.datamodel

import java.io.Serializable

/**
 * A student's mark for one day: "p", "a" or "l".
 */
class Attendance : Serializable {
    /**
     * Stays null when the reply has no status key.
     */
    var status: String? = null
}
