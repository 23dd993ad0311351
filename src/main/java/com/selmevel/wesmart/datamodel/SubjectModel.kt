/*
 * Describes a subject taught in a class, with display extras such as color, icon and count.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SubjectModel :Serializable{
    var id: Int = 0
    /**
     * These alternates accept both camelCase and lowercase keys, and the name can arrive as
     * "subjects", "subject" or "name".
     */
    @SerializedName(value = "subjectId", alternate = ["subjectid"])
    var subjectid : Int = 0
    @SerializedName(value = "subjects", alternate = ["subject","name"])
    var subjects : String? = null
    @SerializedName(value = "classId", alternate = ["classid"])
    var classid : Int = 0
    var schoolid : Int = 0
    var teacherid : Int = 0
    var teachername:String?=null
    @SerializedName("class")
    var classname: String?=null

    var dropclassid=0
    var color:String?=null
    var icon:String?=null
    var count:Int=0

}
