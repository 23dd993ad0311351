package com.selmevel.wesmart.datamodel

/**
 * One chat message as stored under ChatRoom/<roomId>; timestamp is the server time in millis.
 */
class FirebaseChatModel() {
    var sender: String? = null
    var message: String? = null
    var attach: String? = null
    /**
     * Stays 0 when the stored message has no timestamp.
     */
    var timestamp: Long = 0
}
