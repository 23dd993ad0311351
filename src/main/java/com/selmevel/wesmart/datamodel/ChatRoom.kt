/*
 * Plain chat room holder with an empty constructor and two shortcut constructors that fill the
 * first three or four fields.
 */
package com.selmevel.wesmart.datamodel

class ChatRoom() {
    var roomId: String? = null
    var lastMessage: String? = null
    var newMessage: String? = null
    var lastMessageTime: Long = 0
    var blockUser: String? = null
    /**
     * Delegates to the empty constructor, so lastMessageTime stays 0 and blockUser stays null.
     */
    constructor(
        roomId: String?,
        lastMessage: String?,
        newMessage: String?
    ) : this() {

        this.roomId = roomId
        this.lastMessage = lastMessage
        this.newMessage = newMessage

    }
    /**
     * Same as the constructor above, but also sets lastMessageTime. blockUser still stays null.
     */
    constructor(
        roomId: String?,
        lastMessage: String?,
        newMessage: String?,
        lastMessageTime: Long
    ) : this() {

        this.roomId = roomId
        this.lastMessage = lastMessage
        this.newMessage = newMessage
        this.lastMessageTime = lastMessageTime

    }
}
