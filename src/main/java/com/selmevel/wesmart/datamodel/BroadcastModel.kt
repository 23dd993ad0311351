/*
 * Serializable broadcast record filled by Gson. It keeps its target rows in to and its attachments
 * in files, and the private setters leave changes to reflection.
 */
package com.selmevel.wesmart.datamodel

import java.io.Serializable
import java.util.Date

class BroadcastModel : Serializable {
    var id: Int = 0
        private set
    var created_at: Date? = null
        private set
    var title: String? = null
        private set
    var message: String? = null
        private set
    var teacher: Int = 0
        private set
    var student: Int = 0
        private set
    /**
     * Declared as Any?, so Gson stores whatever JSON is here as a String, Double, Boolean, List or
     * map.
     */
    var file: Any? = null
        private set
    var status: String? = null
        private set
    var schoolid: Int = 0
        private set
    var teacherid: Int = 0
        private set

    var to: List<BroadcastTo>? = null
        private set

    var files: List<FileModel>? = null
        private set
}
