/*
 * Carries one homework submission as Gson reads it from JSON. It records who submitted it, by
 * studentid, studentname and rollno, and which homework it answers. It also holds when it was
 * created and a list of attached FileModel entries.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.util.Date

data class HWSubmissionModel(
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("homeworkid")
        var homeworkid: Int = 0,
        @SerializedName("studentid")
        var studentid: Int = 0,
        @SerializedName("homework")
        var homework: String? = null,
        @SerializedName("resubmitable")
        var resubmitable: Int = 0,
        @SerializedName("created_at")
        var createdAt: Date? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("studentname")
        var studentname: String? = null,
        @SerializedName("rollno")
        var rollno: Int = 0,
        @SerializedName("files")
        var files: List<FileModel>? = null

)
