/*
 * Shows the signed-in teacher or student a searchable list of the people they have chatted with,
 * backed by Firebase Realtime Database. initView builds the sender's FirebaseUserModel and
 * attaches a listener through FirebaseChatUtils.updateUser. Each callback from it passes the
 * sender to getList, which attaches one value listener per chat room partner. Every partner update
 * that carries a last message is stored in userMap and triggers setListAdapter, which copies the
 * map into mainUserList, sorts it, and lets filterList narrow it by the search text into
 * adapterUserList for ChatAdapter. Listeners are tracked so that getList and onDestroy can detach
 * them.
 */
package com.selmevel.wesmart.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.BaseActivity
import com.selmevel.wesmart.adapter.ChatAdapter
import com.selmevel.wesmart.datamodel.FirebaseUserModel
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.utils.FirebaseChatUtils
import com.selmevel.wesmart.utils.Utilities
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class ChatFragment : BaseFragment() {
    private val TAG: String = "ChatFragment"
    private val GET_STUDENT = "GET_STUDENT"
    private val app = ApplicationClass.instance
    private var firebaseReference: DatabaseReference? = null
    /**
     * Every partner from userMap, sorted; it is rebuilt on each setListAdapter call.
     */
    private var mainUserList : MutableList<FirebaseUserModel> = ArrayList()
    /**
     * The filtered subset the adapter displays; this same instance is handed to ChatAdapter, so it
     * is only cleared and refilled, never reassigned.
     */
    private val adapterUserList : MutableList<FirebaseUserModel> = ArrayList()
    /**
     * Partners keyed by id, so a repeated update for the same partner replaces its entry instead
     * of adding a second row; created lazily in setListAdapter.
     */
    private var userMap: HashMap<String, FirebaseUserModel>? = null
    private var senderUser: FirebaseUserModel? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ChatAdapter? = null
    /**
     * Keeps the inflated view and its listeners across onCreateView calls, such as when the
     * fragment comes back from the back stack.
     */
    private var isFirstLoad = true
    private val dbListeners = ArrayList<Pair<DatabaseReference, ValueEventListener>>()
    private var userListener: Pair<DatabaseReference, ValueEventListener>? = null

    private val recyclerViewCallback = object : RecyclerViewCallback {
        override fun onClick(position: Int) {
            // Row positions index adapterUserList, the filtered list, so the partner opened is the
            // one shown at that row even while a search is active.
            val fragment: Fragment = ChatConversationFragment(senderUser!!.id!!,adapterUserList[position].id!!,adapterUserList[position].name!!)
            (requireActivity() as BaseActivity).addFragment(fragment, "CONVERSATION_FRAGMENT",R.id.frameContainer1,true)
            // Clearing the search fires afterTextChanged, which rebuilds the list unfiltered.
            mView.findViewById<EditText>(R.id.search_et).setText("")
        }

        override fun onLongClick(position: Int) {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (isFirstLoad){
            isFirstLoad = false
            mView = inflater.inflate(R.layout.fragment_chat_list, container, false)
            firebaseReference = app.firebaseDatabase.reference
            initView()
        }
        // On later calls the view inflated the first time is returned again, with its adapter and
        // listeners intact.
        return mView
    }


    private fun initView() {
        listen(R.id.back_icon)
        listen(R.id.new_chat)

        mView.findViewById<EditText>(R.id.search_et).addTextChangedListener(object : TextWatcher {
            // Every edit refilters from the full list rather than from the previous result.
            override fun afterTextChanged(p0: Editable) {
                setListAdapter()
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

        })

        // Runs before senderUser is known, so the adapter is created here with an empty sender id
        // and receives the real id on later updates.
        setListAdapter()
        // Teacher ids get a t prefix and student ids an s prefix; the teacher is chosen only when
        // appMode is "Teacher", otherwise a student is used if present, and with neither, no
        // listener is attached and the list stays empty.
        val user = when {
            app.appMode == "Teacher" && Utilities.has(app.teacher) && Utilities.has(app.teacher!!.id) -> {
                FirebaseUserModel("t${app.teacher!!.id}",app.teacher!!.name!!,"teacher",app.teacher!!.photo!!)
            }
            Utilities.has(app.student) && Utilities.has(app.student!!.id) -> {
                FirebaseUserModel("s${app.student!!.id}",app.student!!.name!!,"student",app.student!!.photo!!)
            }
            else -> null
        }

        if (Utilities.has(user)){
            // The user's listener is kept and removed in onDestroy.
            userListener = firebaseReference!!.child("Users").child(user!!.id!!) to FirebaseChatUtils.updateUser(user,object :GenericCallback{
                override fun callback(option: Int, data: Any?) {
                    senderUser = data as FirebaseUserModel
                    // Each update of the sender resets the partner listeners, since its chatRoom
                    // keys may have changed.
                    getList(senderUser!!)
                }
            })
        }

    }

    private fun getList(userModel: FirebaseUserModel) {

        removeListeners()
        mainUserList.clear()
        adapterUserList.clear()

        // With no chat rooms, the lists are left empty and no listeners are attached.
        if (!Utilities.has(userModel.chatRoom))
            return

        for (chatId in userModel.chatRoom!!.keys){
            if (Utilities.has(chatId)){
                val senderId = userModel.id!!
                // The other user's id is what remains of the chat room id once the sender's id is removed
                var targetId = ""
                // Splitting the room id once, at the sender's id, leaves an empty piece on its side;
                // the non-empty piece becomes the target, even when it holds the sender's id too
                // (s1 with s11). If the sender's id does not occur in the room id, the whole room
                // id is taken as the target.
                for (item in chatId.split(senderId, limit = 2).toTypedArray()){
                    if (Utilities.has(item))
                        targetId = item
                }
                if (Utilities.has(targetId)){
                    // addValueEventListener stays attached and fires again on every change under
                    // this user, so the list is rebuilt each time a friend's data changes. The
                    // listeners are kept and removed on the next call to getList or in onDestroy.
                    val ref = firebaseReference!!.child("Users").child(targetId)
                    dbListeners += ref to ref.addValueEventListener(object : ValueEventListener{
                        override fun onDataChange(snapshot: DataSnapshot) {
                            if (snapshot.exists()){
                                val friend = snapshot.getValue(FirebaseUserModel::class.java)
                                // A partner is shown only if its own chatRoom holds the room
                                // shared with the sender and that room has a lastMessage, so chats
                                // without any message stay hidden.
                                if (Utilities.has(friend) && Utilities.has(friend!!.chatRoom)
                                    && Utilities.has(friend.chatRoom!![FirebaseChatUtils.findChatRoomId(senderUser!!.id!!,friend.id!!)])
                                    && Utilities.has(friend.chatRoom!![FirebaseChatUtils.findChatRoomId(senderUser!!.id!!,friend.id!!)]!!.lastMessage)){
                                    userMap!![friend.id!!] = friend
                                    // senderUser may have changed since the adapter was created,
                                    // so its id is pushed again before the rebuild.
                                    senderUser!!.id?.let { adapter!!.setmSenderId(it) }
                                    setListAdapter()
                                }
                            }
                        }

                        override fun onCancelled(error: DatabaseError) {

                        }

                    })
                }
            }
        }
    }

    private fun setListAdapter() {
        if (!Utilities.has(mainUserList))
            mainUserList = ArrayList()
        else
            mainUserList.clear()

        if (!Utilities.has(userMap))
            userMap = HashMap()

        // Sorting compares, as plain values, the chat room ids the partners share with the sender,
        // so the order follows those ids rather than message time.
        mainUserList.addAll(userMap!!.values)
        if (mainUserList.size > 1){
            mainUserList.sortWith { o1, o2 ->
                compareValues(
                    FirebaseChatUtils.findChatRoomId(
                        o1.id!!,
                        senderUser!!.id!!
                    ), FirebaseChatUtils.findChatRoomId(o2.id!!, senderUser!!.id!!)
                )
            }
        }
        filterList()

        // The adapter is built on the first call only; later calls hand it the refilled list and
        // the current sender id, and do so only once senderUser is set.
        if (!Utilities.has(adapter)){
            recyclerView = mView.findViewById(R.id.chat_rv)
            recyclerView!!.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(requireActivity())
            recyclerView!!.layoutManager = layoutManager
            val senderId = if (Utilities.has(senderUser)) senderUser!!.id else ""
            adapter = if (senderId != null)
                ChatAdapter(requireActivity(), adapterUserList, recyclerViewCallback, senderId)
            else null
            recyclerView!!.adapter = adapter
        }else if (Utilities.has(senderUser)){
            adapter!!.setmDataList(adapterUserList)
            senderUser!!.id?.let { adapter!!.setmSenderId(it) }
        }
    }

    private fun filterList(){
        // Interpolating the Editable gives its current text as a String.
        val searchText = "${mView.findViewById<EditText>(R.id.search_et).text}"
        adapterUserList.clear()
        if (!Utilities.has(searchText)){
            adapterUserList.addAll(mainUserList)
            return
        }

        for (friend in mainUserList){
            // Case-insensitive substring match on the name: a search for "AN" keeps any name
            // containing "an", "An" or "AN".
            if (friend.name!!.lowercase(Locale.ROOT).contains(searchText.lowercase(Locale.ROOT))){
                adapterUserList.add(friend)
            }
        }
    }

    /** Removes the listeners added by getList, so they neither pile up nor outlive the screen. */
    private fun removeListeners() {
        dbListeners.forEach { (ref, listener) -> ref.removeEventListener(listener) }
        dbListeners.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeListeners()
        // The sender listener from initView is detached here as well; it is not kept in
        // dbListeners, so removeListeners leaves it alone.
        userListener?.let { (ref, listener) -> ref.removeEventListener(listener) }
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.new_chat ->{
                (requireActivity() as BaseActivity).addFragment(NewChatFragment(), "NEW_CHAT_FRAGMENT",R.id.frameContainer1,true)
            }
            R.id.back_icon ->{
                (requireActivity() as BaseActivity).hideKeyboard()
                // The keyboard is hidden first, then the back press is handed to the activity.
                requireActivity().onBackPressed()
            }
        }
    }
}
