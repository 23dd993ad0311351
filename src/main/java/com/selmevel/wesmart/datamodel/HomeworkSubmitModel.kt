package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

/**
 * id stays -1 while the student has not submitted.
 */
data class HomeworkSubmitModel(
        @SerializedName("id")
        var id: Int = -1,
        @SerializedName("homework")
        var homework: String? = null,
        @SerializedName("resubmitable")
        var resubmitable: Int = 0,
        @SerializedName("files")
        var files: List<FileModel>? = null
)
