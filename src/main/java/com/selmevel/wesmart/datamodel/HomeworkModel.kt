package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class HomeworkModel : Serializable {
    var id: Int = 0
    var title: String? = null
    var description: String? = null
    var classid: Int = 0
    var subjectid: Int = 0
    var subject: String? = null
    /**
     * 1 lets students submit this homework.
     */
    var submitable: Int = 0
    /**
     * 0 while the requesting student has not seen it.
     */
    var seen: Int = 0
    /**
     * Gson reads created_at or createdAt and writes created_at.
     */
    @SerializedName(value = "created_at", alternate = ["createdAt"])
    var createdAt: Date? = null
    /**
     * Null when the reply has no files key.
     */
    var files: List<FileModel>? = null
    var seenby: List<SeenByModel>? = null
}
