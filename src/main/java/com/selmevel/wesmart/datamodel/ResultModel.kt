/*
 * Gson-mapped result payload: an optional student and a list of term results, empty by default.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

data class ResultModel(
    @SerializedName("student")
    var student: StudentModel? = null,
    @SerializedName("result")
    var result: ArrayList<TermResult> = ArrayList(),
)
