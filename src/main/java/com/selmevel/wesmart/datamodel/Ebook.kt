package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Gson envelope; the JSON "message" field lands in message, and data stays null when absent.
 */
data class Ebook (
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: List<EbookModel>?=null
)
