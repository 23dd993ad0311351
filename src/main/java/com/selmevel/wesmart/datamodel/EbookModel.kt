/*
 * Gson-mapped e-book entry; Ebook envelopes carry a list of these.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Any of the subject, chapter or name keys fills name; if several appear, the last one Gson reads
 * wins.
 */
data class EbookModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName(value = "subject", alternate = ["chapter", "name"])
    var name: String? = null,
    @SerializedName("classid")
    var classid: Int = 0,
    @SerializedName("subjectid")
    var subjectid: Int = 0,
    @SerializedName("ebookid")
    var ebookid: Int = 0,
    @SerializedName("file")
    var file: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("thumbnail")
    var thumbnail: String? = null

)
