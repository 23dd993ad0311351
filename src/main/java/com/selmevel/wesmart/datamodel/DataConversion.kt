/*
 * Parses a login JSON string into LoginData, building a new Gson on each call.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.Gson

object DataConversion {
    fun convertLoginModel(jsonString: String?): LoginData {
        val gson = Gson()
        return gson.fromJson(jsonString, LoginData::class.java)
    }
}
