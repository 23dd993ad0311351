/*
 * Gson-mapped fee line with an integer amount; FeesDetailsModel holds lists of these for fee items
 * and the student's own items.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

data class FeeItems(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("feeid")
    var feeid: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("studentid")
    var studentid: Int = 0,
    @SerializedName("amount")
    var amount: Int = 0
)
