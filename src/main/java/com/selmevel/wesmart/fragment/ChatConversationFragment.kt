/*
 * Shows one chat between sender and receiver, with messages and a block flag held in Firebase
 * Realtime Database and file attachments uploaded through a Retrofit call. onCreateView builds the
 * view once, and initView wires the buttons and then starts two database listeners. checkBlocked
 * keeps blockStatus and the input controls in step with a flag under the Users node. readMessage
 * reloads the whole ChatRoom node into mChatList and hands it to setAdapter. Every listener goes
 * through the addListener extension, so onDestroy can remove it and reset isFirstLoad for the next
 * onCreateView.
 */
package com.selmevel.wesmart.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Base64OutputStream
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.BaseActivity
import com.selmevel.wesmart.adapter.ChatConversationAdapter
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.datamodel.FirebaseChatModel
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.FileUtil
import com.selmevel.wesmart.utils.FirebaseChatUtils
import com.selmevel.wesmart.utils.SharedPreference
import com.selmevel.wesmart.utils.Utilities

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

/**
 * The three constructor strings pick the chat room through
 * FirebaseChatUtils.findChatRoomId(sender, receiver), and receiverName is only shown as the title.
 */
class ChatConversationFragment(private val sender: String, private val receiver: String, private val receiverName: String) : BaseFragment() {
    private val TAG = "ChatConversation"
    private var adapter: ChatConversationAdapter? = null
    /**
     * Gates onCreateView so inflation and listener setup run once until onDestroy sets it back to
     * true; readMessage's callback also reads it.
     */
    private var isFirstLoad = true
    private var firebaseReference: DatabaseReference? = null
    private var mChatList: MutableList<FirebaseChatModel>? = ArrayList()
    /**
     * Starts as "No" until the database answers; any other value counts as blocked in onClick and
     * checkBlocked, and the current value goes with every sendMessage call.
     */
    private var blockStatus: String = "No"
    private var recyclerView: RecyclerView? = null
    /**
     * Each pair holds a reference and the listener added to it, so the exact listener can later be
     * removed from that same reference.
     */
    private val dbListeners = ArrayList<Pair<DatabaseReference, ValueEventListener>>()
    private val mApp: ApplicationClass = ApplicationClass.instance

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A later onCreateView, such as one after returning from the back stack, reuses mView and
        // does not add a second set of database listeners.
        if (isFirstLoad) {
            isFirstLoad = false
            mView = inflater.inflate(R.layout.fragment_chat_convo, container, false)
            firebaseReference = mApp.firebaseDatabase.reference
            initView()
        }
        return mView
    }

    private fun initView() {
        listen(R.id.back_icon)
        listen(R.id.send_btn)
        listen(R.id.attach_btn)
        listen(R.id.block_user)

        displayBtns(Utilities.has(false))
        mView!!.findViewById<TextView>(R.id.title).text = receiverName
        mView!!.findViewById<TextView>(R.id.message_et).addTextChangedListener(textWatcher)
        // Only Teacher mode gets the block control; the same mode check decides whose node
        // checkBlocked reads.
        mView!!.findViewById<View>(R.id.block_user).visibility = if (mApp.appMode == "Teacher") View.VISIBLE else View.GONE
        // setAdapter runs before the listeners so the RecyclerView and adapter exist; later
        // database callbacks then only swap the list.
        setAdapter()
        checkBlocked()
        readMessage()
    }

    /**
     * Send and attach share one slot, so exactly one of the two is visible after each call.
     */
    private fun displayBtns(isSend:Boolean) {
        if (Utilities.has(isSend)) {
            mView!!.findViewById<View>(R.id.send_btn).visibility = View.VISIBLE
            mView!!.findViewById<View>(R.id.attach_btn).visibility = View.GONE
        } else {
            mView!!.findViewById<View>(R.id.send_btn).visibility = View.GONE
            mView!!.findViewById<View>(R.id.attach_btn).visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.back_icon -> {
                (activity as BaseActivity).hideKeyboard()
                requireActivity().onBackPressed()
            }
            R.id.attach_btn -> showFileChooser()
            R.id.send_btn -> {
                // Text goes out with an empty file name; clearing the field afterwards fires
                // textWatcher, which brings back the attach button.
                FirebaseChatUtils.sendMessage(sender, receiver, mView!!.findViewById<EditText>(R.id.message_et).text.toString(), "", blockStatus)
                mView!!.findViewById<EditText>(R.id.message_et).text.clear()
            }
            R.id.block_user -> {
                val msg: String
                val confirm: String
                // The dialog wording follows the current status; confirming calls
                // blockUnblockChat, which writes the opposite value.
                if (blockStatus == "No") {
                    msg = "Do you want to block this user?"
                    confirm = "Block"
                } else {
                    msg = "Do you want to unblock this user?"
                    confirm = "Unblock"
                }
                SweetAlertDialog(activity as Context, SweetAlertDialog.WARNING_TYPE)
                        .setContentText(msg)
                        .setConfirmText(confirm)
                        .setCancelText("Cancel")
                        .setConfirmClickListener {
                            blockUnblockChat()
                            it.dismiss()
                        }
                        .show()
            }
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Send shows while the field holds text, attach once it is empty.
            displayBtns(Utilities.has(s))
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * registerForActivityResult has to be called before the fragment is started; as a field
     * initializer it runs while the fragment is constructed.
     */
    private val chooseFileListener = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && Utilities.has(result.data)) {
            // A multiple selection arrives in clipData and each item is uploaded on its own; a
            // single pick comes in data instead.
            if (Utilities.has(result.data!!.clipData)) {
                for (i in 0 until result.data!!.clipData!!.itemCount) {
                    val uri = Utilities.getUri(result.data!!.clipData!!.getItemAt(i).uri, requireActivity())
                    setFile(uri)
                }
            } else {
                val uri = Utilities.getUri(result.data!!.data, requireActivity())
                setFile(uri)
            }
        }
    }

    private fun showFileChooser() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.type = "*/*"
        chooseFileListener.launch(intent)
    }

    /**
     * FileUtil.from turns the URI into a File, whose bytes are read in 1024-byte chunks through a
     * Base64OutputStream into memory. The upload itself sends the URI, and an IOException is only
     * printed.
     */
    private fun setFile(uri: Uri?) {
        try {
            val file = FileUtil.from(requireActivity(), uri!!)
            val inputStream: InputStream = FileInputStream(file.absolutePath)
            val buffer = ByteArray(1024)
            // Encode the file content as Base64
            val baos = ByteArrayOutputStream()
            val output64: OutputStream = Base64OutputStream(baos, Base64.DEFAULT)
            var n = 0
            inputStream.use {
                while (inputStream.read(buffer).also { n = it } != -1) {
                    output64.write(buffer, 0, n)
                }
            }
            // Closing the Base64 stream writes out the last partial group and its padding, so baos
            // holds the complete encoding only after this line.
            output64.close()
            val baseString = baos.toString()
            val fileModel = FileModel(Utilities.getFileName(uri, activity), uri, baseString)
            uploadAttachment(fileModel)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun uploadAttachment(fileModel: FileModel) {
        // The multipart part is named "file" and is built from the URI rather than from the Base64
        // string.
        val filePart = Utilities.prepareFilePart(requireActivity(), "file", fileModel.fileUri!!)
        RetrofitClient.retrofitApi!!.chatAttachment(filePart).enqueue(
                object : RetrofitCallBack<Any>(requireActivity(), true) {
                    override fun response(call: Call<Any>?, response: Response<Any>?) {
                        // Success is judged by the first digit of the status code: 201 becomes
                        // "201", which starts with "2".
                        if (response!!.code().toString().startsWith("2")) {
                            try {
                                // Gson has parsed the body into a LinkedTreeMap; "data" is sent as
                                // the message's file field with empty text, and "message" is shown
                                // as a toast.
                                val responseBody = response.body() as LinkedTreeMap<String, String>
                                val message = responseBody["message"]
                                val fileName = responseBody["data"]
                                FirebaseChatUtils.sendMessage(sender, receiver, "", fileName!!, blockStatus)
                                Utilities.makeToast(message)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } else {
                            // The error body is read as a JSON object whose values are all arrays
                            // of messages. Those messages are joined with spaces into a single
                            // toast. Any other body shows the HTTP reason phrase instead.
                            try {
                                val jsonObject = JSONObject(response.errorBody()!!.charStream().readText())
                                val keys = jsonObject.keys()
                                val combinedList: MutableList<Any?> = ArrayList()
                                while (keys.hasNext()) {
                                    // For example, the error body {"file":["too
                                    // large"],"type":["not allowed"]} gives the toast "too large
                                    // not allowed".
                                    combinedList.addAll(Utilities.toList(jsonObject.getJSONArray(keys.next())) as ArrayList<String>)
                                }
                                Utilities.makeToast(combinedList.joinToString(" "))
                            } catch (e: JSONException) {
                                Utilities.makeToast(response.message())
                            }
                        }
                    }

                    override fun failure(call: Call<Any>?, t: Throwable?) {
                        // A network failure is only logged, so the user sees nothing and no
                        // message is sent.
                        Log.e(ChatConversationAdapter::class.java.name, t!!.message.toString())
                    }
                }
        )
    }

    /**
     * Sets newMessage to "Yes" under the receiver's Users entry for this room, then listens to
     * every message in ChatRoom for the same room id.
     */
    private fun readMessage() {
        mChatList = ArrayList()
        firebaseReference = mApp.firebaseDatabase.reference
        firebaseReference!!.child("Users").child(receiver).child("chatRoom")
                .child(FirebaseChatUtils.findChatRoomId(sender, receiver)).child("newMessage").setValue("Yes")
        firebaseReference!!.child("ChatRoom").child(FirebaseChatUtils.findChatRoomId(sender, receiver))
                .addListener(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // Each callback carries the whole room, so the list is cleared and rebuilt
                        // to match it; children that map to nothing are skipped.
                        mChatList!!.clear()
                        for (dataSnapshot in snapshot.children) {
                            val chat = dataSnapshot.getValue(FirebaseChatModel::class.java)
                            if (Utilities.has(chat)) {
                                mChatList!!.add(chat!!)
                            }
                            // onCreateView clears isFirstLoad before initView runs, so this branch
                            // is taken on every callback, once for each child.
                            if (!isFirstLoad) {
                                firebaseReference!!.child("Users").child(receiver).child("chatRoom")
                                        .child(FirebaseChatUtils.findChatRoomId(sender, receiver)).child("newMessage").setValue("Yes")
                            }
                        }
                        setAdapter()
                    }
                    override fun onCancelled(error: DatabaseError) {}
                })
    }

    private fun checkBlocked() {
        firebaseReference = mApp.firebaseDatabase.reference
        // In Teacher mode the flag is read from the sender's own node, where blockUnblockChat
        // writes; in other modes it is read from the receiver's node for the same room.
        val checker = if (mApp.appMode == "Teacher") sender else receiver
        firebaseReference!!.child("Users").child(checker).child("chatRoom").child(FirebaseChatUtils.findChatRoomId(sender, receiver))
                .child("blockStatus").addListener(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // A missing or null value becomes "No", so a room that was never flagged
                        // stays unblocked.
                        blockStatus = if (Utilities.has(snapshot.getValue(String::class.java))) snapshot.getValue(String::class.java)?:"No" else "No"
                        if (mApp.appMode == "Teacher") {
                            val imageView = mView!!.findViewById<ImageView>(R.id.block_user)
                            if (blockStatus == "No") {
                                imageView.setImageResource(R.drawable.ic_unblock_user)
                                imageView.imageTintList = resources.getColorStateList(R.color.green, requireActivity().theme)
                            } else {
                                imageView.setImageResource(R.drawable.ic_block_user)
                                imageView.imageTintList = resources.getColorStateList(R.color.red, requireActivity().theme)
                            }
                            mView!!.findViewById<EditText>(R.id.message_et).hint = "Type Message"
                        } else {
                            // Outside Teacher mode, input shows only when the room is not blocked
                            // and the stored "chat" preference is true; otherwise block_message
                            // takes its place.
                            if (blockStatus == "No" && SharedPreference.getBoolean("chat", requireActivity())) {
                                mView!!.findViewById<View>(R.id.block_message).visibility = View.GONE
                                mView!!.findViewById<View>(R.id.message_et).visibility = View.VISIBLE
                                mView!!.findViewById<View>(R.id.btn_layout).visibility = View.VISIBLE
                            } else {
                                mView!!.findViewById<View>(R.id.block_message).visibility = View.VISIBLE
                                mView!!.findViewById<View>(R.id.message_et).visibility = View.GONE
                                mView!!.findViewById<View>(R.id.btn_layout).visibility = View.GONE
                            }
                            displayBtns(Utilities.has(false))
                        }
                    }
                    override fun onCancelled(error: DatabaseError) {}
                })
    }

    private fun setAdapter() {
        // Sorts by timestamp in ascending order so the newest message comes last. The first call
        // builds the layout manager and adapter; later calls pass the new list through
        // setmDataList.
        if (!Utilities.has(mChatList)) mChatList = ArrayList()
        if (mChatList!!.size > 1) mChatList!!.sortBy { it.timestamp }
        if (Utilities.has(adapter)) {
            adapter!!.setmDataList(mChatList)
        } else {
            recyclerView = mView!!.findViewById(R.id.chat_rv)
            recyclerView!!.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(activity)
            // stackFromEnd keeps a short chat against the bottom of the list, next to the input
            // field.
            layoutManager.stackFromEnd = true
            recyclerView!!.layoutManager = layoutManager
            adapter = ChatConversationAdapter(activity as Activity, mChatList, sender)
            recyclerView!!.adapter = adapter
        }
        // Scrolls to the last index, so five messages scroll to position 4; an empty list skips
        // this step.
        if (Utilities.has(mChatList)) recyclerView!!.scrollToPosition(mChatList!!.size - 1)
    }

    private fun blockUnblockChat() {
        // Flips the flag and writes it only under the sender's node; the listener in checkBlocked
        // then refreshes blockStatus and the icon.
        val choice = if (blockStatus == "No") "Yes" else "No"
        firebaseReference = mApp.firebaseDatabase.reference
        firebaseReference!!.child("Users").child(sender).child("chatRoom").child(FirebaseChatUtils.findChatRoomId(sender, receiver))
                .child("blockStatus").setValue(choice)
    }

    /** Adds a listener to the database and keeps it, so onDestroy can remove it. */
    private fun DatabaseReference.addListener(listener: ValueEventListener) {
        // addValueEventListener returns the listener it was given, so the pair records exactly
        // what onDestroy must remove.
        dbListeners += this to addValueEventListener(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listeners stops database callbacks from reaching mView after the fragment
        // is destroyed; clearing the list avoids removing them twice.
        dbListeners.forEach { (ref, listener) -> ref.removeEventListener(listener) }
        dbListeners.clear()
        // Reset so the next onCreateView inflates a fresh view and registers the listeners again.
        isFirstLoad = true
    }
}
