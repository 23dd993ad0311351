/*
 * Gson-mapped fee record tied to a school and class, pairing totals sent by the server with the
 * fee items, the student's own items and the payments made.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Totals such as feeitemtotal, paid and due are taken from the JSON as sent and are not recomputed
 * from the item lists here; missing lists default to empty ArrayLists.
 */
data class FeesDetailsModel  (
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("schoolid")
    var schoolid: Int = 0,
    @SerializedName("classid")
    var classid: Int = 0,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("duedate")
    var duedate: String? = null,
    @SerializedName("fine")
    var fine: Int = 0,
    @SerializedName("status")
    var status: String?= null,
    @SerializedName("feeitemtotal")
    var feeitemtotal: Int = 0,
    @SerializedName("studentfeeitemtotal")
    var studentfeeitemtotal: Int = 0,
    @SerializedName("paid")
    var paid: Int = 0,
    @SerializedName("due")
    var due: Int = 0,
    @SerializedName("student")
    var student: StudentModel?=null,
    @SerializedName("feeitems")
    var feeitems: ArrayList<FeeItems> = ArrayList(),
    @SerializedName("studentfeeitems")
    var studentfeeitems: ArrayList<FeeItems> = ArrayList(),
    @SerializedName("payments")
    var payments: ArrayList<Payments> = ArrayList()
) {
}
