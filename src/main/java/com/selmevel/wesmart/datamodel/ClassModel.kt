/*
 * One class with its section and subjects; Gson takes the name from the key "class" or "_class".
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ClassModel : Serializable {
    var classid: Int = 0
    @SerializedName(value = "class", alternate = ["_class"])
    var _class: String? = null
    var section: String? = null
    var subjects: List<SubjectModel>? = null
}
