package com.selmevel.wesmart.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Filled both from the chat database and from the class lists; the no-arg constructor serves both.
 */
class FirebaseUserModel() {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var photo: String? = null
    /**
     * Maps the JSON key "class", because class is a keyword.
     */
    @SerializedName("class")
    var _class: String? = null
    var chatRoom: HashMap<String, ChatRoom>? = null

    /**
     * Sets only the four chat fields; _class and chatRoom stay null.
     */
    constructor(id: String, name: String, type: String, photo: String) : this() {
        this.id = id
        this.name = name
        this.type = type
        this.photo = photo
    }
}
