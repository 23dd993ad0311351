/*
 * Keeps user profiles and chat data in the Firebase Realtime Database, under a Users tree and a
 * ChatRoom tree. updateUser attaches a listener that creates or refreshes a user's node.
 * sendMessage stores a message in the shared room, then writes a summary of that room into both
 * users' nodes. Both participants reach the same room because findChatRoomId gives the same id for
 * either order of the two user ids.
 */
package com.selmevel.wesmart.utils

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.datamodel.FirebaseUserModel
import com.selmevel.wesmart.interfaces.GenericCallback

object FirebaseChatUtils {

    private val TAG = "FirebaseChatUtils"

    fun updateUser(userModel: FirebaseUserModel, callback: GenericCallback?): ValueEventListener {
        val databaseReference = ApplicationClass.instance.firebaseDatabase.reference.child("Users")
        // The listener stays attached until the caller removes the returned one, so onDataChange
        // runs again on every later change under this user, including the writes made here.
        return databaseReference.child(userModel.id!!).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // When the node exists, only id, name, type and photo are rewritten, so other
                // children such as chatRoom survive; a missing user gets the whole model written
                // instead.
                if (dataSnapshot.exists()) {
                    var model: Any? = null
                    try {
                        model = dataSnapshot.getValue(FirebaseUserModel::class.java)
                    } catch (e: Exception) {
                        // If the snapshot can't be mapped to FirebaseUserModel, the callback
                        // receives the exception's stack trace array in place of a model, still
                        // with code 0.
                        model = e.stackTrace
                    }

                    databaseReference.child(userModel.id!!).child("id").setValue(userModel.id)
                    databaseReference.child(userModel.id!!).child("name").setValue(userModel.name)
                    databaseReference.child(userModel.id!!).child("type").setValue(userModel.type)
                    databaseReference.child(userModel.id!!).child("photo").setValue(userModel.photo)

                    if (Utilities.has(callback))
                        callback!!.callback(0, model)
                } else {
                    databaseReference.child(userModel.id!!).setValue(userModel)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        })
    }

    @JvmStatic
    fun sendMessage(sender: String,
                    receiver: String,
                    message: String,
                    attach: String,
                    blockStatus: String) {
        if (Utilities.has(sender))
            if (Utilities.has(receiver))
                // Nothing is stored unless sender and receiver are set and at least one of message
                // or attach is present.
                if (Utilities.has(message) || Utilities.has(attach)) {

                    val map = HashMap<String, Any?>()
                    map["sender"] = sender
                    map["message"] = message
                    map["attach"] = attach
                    map["timestamp"] = ServerValue.TIMESTAMP

                    val chatRoomID = findChatRoomId(sender, receiver)
                    // push() adds a child with a generated key, so each message gets its own entry
                    // in the room.
                    ApplicationClass.instance.firebaseDatabase.reference.child("ChatRoom").child(chatRoomID).push().setValue(map)

                    val chatRoom = HashMap<String, Any?>()
                    chatRoom["roomId"] = chatRoomID
                    chatRoom["lastMessage"] = if (!Utilities.has(message)) "Attachment..." else message
                    chatRoom["newMessage"] = "No"
                    // The same map serves both users. In Teacher mode blockStatus is set before
                    // the sender's write and stays in the map for the receiver's. In Student mode
                    // only the receiver's copy gets it.
                    if (ApplicationClass.instance.appMode == "Teacher") {
                        chatRoom["blockStatus"] = blockStatus
                    }
                    chatRoom["lastMessageTime"] = ServerValue.TIMESTAMP
                    addChatRoomToUser(chatRoomID, sender, chatRoom)

                    // Only the receiver's summary is flagged as unread.
                    chatRoom["newMessage"] = "Yes"
                    if (ApplicationClass.instance.appMode == "Student") {
                        chatRoom["blockStatus"] = blockStatus
                    }
                    addChatRoomToUser(chatRoomID, receiver, chatRoom)
                }
    }

    private fun addChatRoomToUser(chatRoomID: String, userId: String, chatRoom: HashMap<String, Any?>)
    {
        // setValue replaces the user's whole entry for this room, so fields left out of the map
        // are not kept.
        ApplicationClass.instance.firebaseDatabase.reference.child("Users").child(userId).child("chatRoom").child(chatRoomID).setValue(chatRoom)
    }

    // Orders the two ids so both participants resolve to the same room id
    @JvmStatic
    fun findChatRoomId(sender: String, receiver: String): String {
        // An equal or lower sender sorts first, so "abc" and "abd" give "abcabd" in either order.
        return if (sender.compareTo(receiver) < 1) {
            sender + receiver
        } else {
            receiver + sender
        }
    }
}
