/*
 * Records one payment against a fee. feeid and studentid refer to other records by number,
 * paymenttypeid and paymenttype identify the payment method, and status is kept as a raw string.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Payments(
    @SerializedName("id")
    var id:Int=0,
    @SerializedName("feeid")
    var feeid:Int=0,
    @SerializedName("studentid")
    var studentid:Int=0,
    @SerializedName("paymenttypeid")
    var paymenttypeid:Int=0,
    @SerializedName("amountpaid")
    var amountpaid:Int=0,
    @SerializedName("status")
    var status:String?=null,
    @SerializedName("created_at")
    var createdAt: Date?=null,
    @SerializedName("paymenttype")
    var paymenttype:String?=null
)
