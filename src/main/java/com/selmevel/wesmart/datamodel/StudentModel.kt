/*
 * Holds one student's profile, school, transport and attendance data as Gson fills it from JSON.
 * Fields without an annotation map by their own property name. The attendance status is read and
 * written through the nested attandance object, which is created on first write.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import com.selmevel.wesmart.utils.Utilities
import java.io.Serializable
import java.util.Date

class StudentModel : Serializable {
    /**
     * Either JSON key "student" or "name" fills this property; if both appear, Gson keeps
     * whichever it reads last.
     */
    @SerializedName(value = "student", alternate = ["name"])
    var name: String? = null
    var phone: Long = 0
    var id: Int = 0
    /**
     * The property is named _class because class is a Kotlin keyword, and it still maps to the
     * JSON key "class".
     */
    @SerializedName("class")
    var _class: String? = null
    var admissiondate: Date? = null
    var gender: String? = null

    var attandance:Attendance?=null
    var attendanceStatus: String?
        get() {
            // Returns an empty string unless Utilities.has accepts both the attendance object and
            // its status.
            return if (Utilities.has(attandance))
                if (Utilities.has(attandance?.status)) attandance?.status else ""
            else ""
        }
        set(value) {
            // Creates the Attendance first, so setting a status on a student without attendance
            // data does not drop the value.
            if (!Utilities.has(attandance))
                attandance = Attendance()
            attandance?.status = value
        }



    var userid: Int = 0
    var schoolid: Int = 0
    var subjects: List<SubjectModel> = ArrayList()

    var classid: Int = 0
    var rollno: Int = 0
    var email: String? = null
    var photo: String? = null
    var dob: Date? = null
    var adharcardno: String? = null
    var address: String? = null
    var parentname: String? = null
    var mobile: String? = null
    var email_verified_at: Date? = null
    var admin_approved_at: Date? = null
    var status: String? = null
    var source: String? = null
    var routeid: Int = 0
    var admissionnumber: String? = null
    var routefee: Int = 0
    var destination: String? = null
    var vehiclenumber: String? = null
    var driverid: String? = null
    var drivername: String? = null
    var drivergender: String? = null
    var schoolname: String? = null
    var schooladdress: String? = null
    var kilometer: Int = 0

    /**
     * Starts at -1 rather than 0 whenever the JSON leaves this key out.
     */
    var loginstatus: Int = -1
}
