/*
 * Gson model for one birthday wish. Every field is nullable and stays null when its JSON key is
 * absent.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

data class BirthdayWish (
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("schoolid")
    var schoolid: String? = null,
    @SerializedName("wish")
    var wish: String? = null,
    @SerializedName("photo")
    var photo: String? = null
)
