/*
 * Gson model for a driver profile. Every constructor parameter has a default, so Kotlin emits a
 * no-argument constructor, and keys missing from the JSON keep those defaults.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * schoolid is a non-null Int, so Gson skips a JSON null for it and 0 remains, while a JSON null
 * for the nullable id sets it to null. lat and lng stay strings, for example "12.5", so callers
 * must parse them before using them as numbers.
 */
data class DriverModel(@SerializedName("id")
                       var id: Int? = 0,
                       @SerializedName("schoolid")
                       var schoolid: Int = 0,
                       @SerializedName("name")
                       var name: String? = null,
                       @SerializedName("phone")
                       var phone: String? = null,
                       @SerializedName("dob")
                       var dob: Date? = null,
                       @SerializedName("gender")
                       var gender: String? = null,
                       @SerializedName("vehiclenumber")
                       var vehiclenumber: String? = null,
                       @SerializedName("photo")
                       var photo: String? = null,
                       @SerializedName("address")
                       var address: String? = null,
                       @SerializedName("status")
                       var status: String? = null,
                       @SerializedName("UserId")
                       var UserId: String? = null,
                       @SerializedName("lat")
                       var lat: String? = null,
                       @SerializedName("lng")
                       var lng: String? = null)
