/*
 * Gson model that groups the birthday wishes list and one permission object from a single JSON
 * response.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

data class AllInOneModel (
 @SerializedName("BirthdayWish")
 var BirthdayWish: ArrayList<BirthdayWish> = ArrayList(),
 @SerializedName("permission")
 var permission: Permission? = Permission()
)
