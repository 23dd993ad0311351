/*
 * Shows a searchable list of people the current user can start a chat with. A teacher sees the
 * students of each of their classes, and anyone else sees the teachers of the student's class.
 * Lists arrive from Retrofit calls, are tagged and merged into mainUserList, and every arrival or
 * search edit rebuilds the adapter from a filtered copy, adapterUserList. Tapping a row updates
 * that user through FirebaseChatUtils, leaves this screen and adds a conversation fragment keyed
 * by prefixed ids.
 */
package com.selmevel.wesmart.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.BaseActivity
import com.selmevel.wesmart.adapter.ChatAllUserAdapter
import com.selmevel.wesmart.datamodel.FirebaseUserModel
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.FirebaseChatUtils
import com.selmevel.wesmart.utils.Utilities
import java.util.Locale
import retrofit2.Call
import retrofit2.Response

class NewChatFragment
    : BaseFragment() {
    private val TAG: String = "NewChatFragment"
    private val GET_STUDENT: String = "GET_STUDENT"
    private var itemsAdapter: ChatAllUserAdapter? = null
    // Holds every user received so far across all responses and only grows. In teacher mode it
    // holds one block per class, in the order the responses arrive.
    private var mainUserList: MutableList<FirebaseUserModel> = mutableListOf()
    // The same list object is handed to each new adapter. filterList clears and refills it in
    // place, and click positions index into it.
    private val adapterUserList: MutableList<FirebaseUserModel> = mutableListOf()
    // Keeps the first inflated view. When the view is recreated, onCreateView returns the same
    // mView, and initView with its network calls runs only once per fragment instance.
    private var isFirstLoad: Boolean = true
    private val mApp = ApplicationClass.instance

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (isFirstLoad) {
            isFirstLoad = false
            mView = inflater.inflate(R.layout.fragment_new_chat_list, container, false)
            initView()
        }
        return mView
    }

    private fun initView() {
        listen(R.id.back_icon)
        // Every text change builds a new adapter with the current filter instead of updating the
        // existing one.
        mView.findViewById<EditText>(R.id.search_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                setListAdapter()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Teachers chat with students, students chat with teachers
        if (mApp.appMode == "Teacher") {
            callStudentService()
        } else {
            callTeacherService()
        }
    }

    private fun filterList() {
        val search = "" + mView.findViewById<EditText>(R.id.search_et).text

        adapterUserList.clear()

        // When Utilities.has reports the search text as empty, the whole list is shown unfiltered.
        if (!Utilities.has(search)) {
            adapterUserList.addAll(mainUserList)
            return
        }

        for (user in mainUserList) {
            // Matching is a case-insensitive substring test on the name in the default locale. For
            // example, typing "an" keeps both "Anna" and "Dan".
            if (user.name!!.lowercase(Locale.getDefault()).contains(search.lowercase(Locale.getDefault()))) {
                adapterUserList.add(user)
            }
        }
    }

    private fun setListAdapter() {
        val rvList: RecyclerView = mView.findViewById(R.id.chat_rv)

        // Replaces mainUserList with a fresh list when Utilities.has reports it as having no
        // content, before filtering.
        if (!Utilities.has(mainUserList)) {
            mainUserList = mutableListOf()
        }

        filterList()

        itemsAdapter = ChatAllUserAdapter(adapterUserList, object : RecyclerViewCallback {
            override fun onClick(position: Int) {
                // The position indexes the filtered list. With a search active, position 0 is the
                // first match, not the first user overall.
                FirebaseChatUtils.updateUser(adapterUserList[position], null)
                // Leaves this screen first, then adds the conversation fragment to the container.
                activity!!.onBackPressed()
                val fragment: ChatConversationFragment
                // The current user's id gets the "t" or "s" prefix by mode, matching the prefix
                // the service callbacks already put on the chosen user's id. For example, teacher
                // 12 opening student 7 passes "t12" and "s7".
                fragment = if (mApp.appMode == "Teacher") {
                    ChatConversationFragment("t" + mApp.teacher!!.id, adapterUserList[position].id!!, adapterUserList[position].name!!)
                } else {
                    ChatConversationFragment("s" + mApp.student!!.id, adapterUserList[position].id!!, adapterUserList[position].name!!)
                }
                (activity as BaseActivity).addFragment(fragment, "CONVERSATION_FRAGMENT", R.id.frameContainer1, true)
            }

            override fun onLongClick(position: Int) {
                TODO("Not yet implemented")
            }
        })

        rvList.adapter = itemsAdapter
        rvList.layoutManager = LinearLayoutManager(requireActivity())
    }

    private fun callStudentService() {
        if (!Utilities.has(mainUserList)) {
            mainUserList = mutableListOf()
        }

        // Sends one request per class of the teacher. Responses may arrive in any order, and each
        // one triggers a full adapter rebuild.
        for (teacherClass in mApp.teacher!!.classes!!) {
            val call = RetrofitClient.retrofitApi?.studentByClass(teacherClass.classid.toString())
            call?.enqueue(object : RetrofitCallBack<List<FirebaseUserModel>?>(context, true) {
                override fun response(call: Call<List<FirebaseUserModel>?>?, response: Response<List<FirebaseUserModel>?>?) {
                    // Only status codes whose text starts with "2" are handled. Any other code is
                    // dropped without logging.
                    if (("" + response!!.code()).startsWith("2")) {

                        // Sorting by trimmed name covers this one response only, so the merged
                        // list is sorted class by class, not as a whole.
                        var data = response.body()!!.sortedBy { e -> e.name!!.trim() }

                        if (Utilities.has(data)) {
                            data.forEach { e ->
                                e._class = teacherClass._class + " (${teacherClass.section})"
                                e.type = "student"
                                e.id = "s" + e.id
                            }
                            mainUserList.addAll(data)
                            setListAdapter()
                        }
                    }
                }

                override fun failure(call: Call<List<FirebaseUserModel>?>?, t: Throwable?) {
                    Log.e(NewChatFragment::class.java.name, t!!.message.toString())
                }
            })
        }
    }

    private fun callTeacherService() {
        if (!Utilities.has(mainUserList)) {
            mainUserList = mutableListOf()
        }

        // Sends a single request for the teachers of the student's class. Their ids get the "t"
        // prefix, matching the "s" prefix in teacher mode.
        val call = RetrofitClient.retrofitApi?.teacherByClass(mApp.student!!.classid.toString())
        call?.enqueue(object : RetrofitCallBack<List<FirebaseUserModel>?>(context, true) {
            override fun response(call: Call<List<FirebaseUserModel>?>?, response: Response<List<FirebaseUserModel>?>?) {
                if (("" + response!!.code()).startsWith("2")) {

                    var data = response.body()!!.sortedBy { e -> e.name!!.trim() }

                    if (Utilities.has(data)) {
                        data.forEach { e ->
                            e.type = "teacher"
                            e.id = "t" + e.id
                        }
                        mainUserList.addAll(data)
                        setListAdapter()
                    }
                }
            }

            override fun failure(call: Call<List<FirebaseUserModel>?>?, t: Throwable?) {
                Log.e(NewChatFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    // Handles the back icon that initView registers through listen.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_icon -> requireActivity().onBackPressed()
        }
    }
}
