/*
 * A student's profile with route and driver fields, read by Gson; numeric fields stay 0 when their
 * key is missing.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * The same keys as StudentModel, but rollno is kept as text for the edit form.
 */
class AboutStudentModel : Serializable {
    var id: Int = 0
    var classid: Int = 0
    var routeid: Int = 0
    /**
     * Either key is read, and Gson writes it back under "student".
     */
    @SerializedName(value = "student", alternate = ["name"])
    var name: String? = null
    /**
     * class is a Kotlin keyword, so the field takes an underscore and the annotation maps it to
     * the JSON key.
     */
    @SerializedName(value = "class", alternate = ["_class"])
    var _class: String? = null
    var rollno: String? = null
    var photo: String? = null
    var address: String? = null
    var phone: Long = 0
    var parentname: String? = null
    var email: String? = null
    var gender: String? = null
    var dob: Date? = null
    var adharcardno: String? = null
    var admissiondate: Date? = null
    var admissionnumber: String? = null
    var source: String? = null
    var destination: String? = null
    var drivername: String? = null
    var mobile: String? = null
    var vehiclenumber: String? = null
    var drivergender: String? = null
}
