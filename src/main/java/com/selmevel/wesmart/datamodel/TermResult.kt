/*
 * Holds one term result as Gson reads it, with each property tied to its JSON key by
 * @SerializedName, so createdAt and _class can differ from the wire keys "created_at" and "class".
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TermResult(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("schoolid") var schoolid: Int? = null,
    @SerializedName("classid") var classid: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("file") var file: String? = null,
    @SerializedName("total") var total: Float? = null,
    @SerializedName("created_at") var createdAt: Date? = null,
    @SerializedName("result") var result: Int? = null,
    @SerializedName("grade") var grade: String? = null,
    @SerializedName("item") var item: Int? = null,
    @SerializedName("obtained") var obtained: Float? = null,
    @SerializedName("class") var _class: String? = null,
    @SerializedName("resultitems") var resultitems: ArrayList<SubjectResult> = arrayListOf()
)
