/*
 * Read-only assignment record filled by Gson. Gson sets the fields by reflection, so the private
 * setters stop other code from changing values after parsing.
 */
package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class AssignmentModel: Serializable{
     var id : Int = 0
        private set

     var start : Date? = null
        private set

     var end : Date? = null
        private set

     var title : String? = null
        private set

     var chapterid : Int = 0
        private set

     var classid : Int = 0
        private set

    /**
     * The JSON key is "class", which is a Kotlin keyword, so the property uses another name and
     * the annotation maps the key to it.
     */
    @SerializedName("class")
     var _class : String? = null
        private set

     var subjectid : Int = 0
        private set

     var subject : String? = null
        private set

     var teacherid : Int = 0
        private set

     var schoolid : Int = 0
        private set

    var questions: String? = null
        private set



}
