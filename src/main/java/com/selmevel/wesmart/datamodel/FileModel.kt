/*
 * Describes one attached file by name, Uri and content, and is Serializable so the object can be
 * written out whole.
 */
package com.selmevel.wesmart.datamodel

import android.net.Uri
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FileModel(var file: String?, var fileUri: Uri?, var fileContent: String?) : Serializable {
    /**
     * Gson fills elementID from whichever of broadcastid, homeworkid or homeworksubmitionid
     * appears, and takes the last one read if several do.
     */
    @SerializedName(value = "broadcastid", alternate = ["homeworkid", "homeworksubmitionid"])
    var elementID: String? = null
    var type: String? = null
    var id: Int = 0
}
