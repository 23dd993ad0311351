/*
 * A teacher's profile with school, contact details, in-charge class, and the classes and subjects
 * lists, read by Gson.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class TeacherModel : Serializable {
    var id: Int = 0
    var schoolid: Int = 0
    var schoolname: String? = null
    var name: String? = null
    var email: String? = null
    var phone: Long = 0
    var gender: String? = null
    var joiningdate: Date? = null
    var address: String? = null
    var photo: String? = null
    /**
     * Gson accepts the camel-case or the lowercase key and writes the camel-case one; a missing id
     * stays 0.
     */
    @SerializedName(value = "inchargeClass", alternate = ["inchargeclass"])
    var inchargeClass: String? = null
    @SerializedName(value = "inchargeClassId", alternate = ["inchargeclassid"])
    var inchargeClassId: Int = 0
    var classes: List<ClassModel>? = null
    var subjects: List<SubjectModel>? = null
}
