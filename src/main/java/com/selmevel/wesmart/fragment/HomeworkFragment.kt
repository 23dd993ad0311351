/*
 * Shows the homework for one subject as a list, filtered out of the shared cached homeworkList by
 * class and subject for teachers or by subject alone for students. On every resume it asks
 * DashboardActivity to reload homework and redraws through callback when that reload reports back.
 * The first resume after a destroy also draws the cached list at once, before any reload returns.
 * Row actions arrive as option numbers and lead to editing, deleting, a seen-by sheet, or a sheet
 * of submissions fetched from the server. For students, scrolling reports each unseen visible row
 * to the server.
 */
package com.selmevel.wesmart.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.adapter.HomeworkAdapter
import com.selmevel.wesmart.adapter.SeenAdapter
import com.selmevel.wesmart.adapter.SubmittedHWAdapter
import com.selmevel.wesmart.datamodel.HWSubmissionModel
import com.selmevel.wesmart.datamodel.HomeworkModel
import com.selmevel.wesmart.datamodel.SeenByModel
import com.selmevel.wesmart.datamodel.SubjectModel
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class HomeworkFragment(val subject: SubjectModel): BaseFragment() {
    private val app = ApplicationClass.instance
    var mDataList: List<HomeworkModel>? = null
    var itemsAdapter: HomeworkAdapter? = null

    companion object {
        /**
         * Companion fields are shared by every instance of this fragment. This file only reads
         * homeworkList, and isFirst is cleared after the first resume and set again in onDestroy.
         */
        var homeworkList: List<HomeworkModel>? = null
        var isFirst: Boolean = true
    }

    /**
     * Passed to the activity's reload calls in onResume and deleteHomework, so each finished
     * reload rebuilds the list from the refreshed cache.
     */
    val callback: GenericCallback = object : GenericCallback {
        override fun callback(option: Int, obj: Any?) {
            // A reload can return after Back has closed this screen; there is nothing to redraw then.
            if (isAdded) setHomeworkAdapter()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.teacher_broadcast, container, false)

        initView()

        return mView
    }

    private fun initView() {
        // Hides the add and toggle controls of the teacher_broadcast layout and shows the back
        // arrow.
        mView.findViewById<View>(R.id.toogle_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.add_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.back_icon).visibility = View.VISIBLE

        val mode = app.appMode
        // Teachers see the subject followed by the class name, students see only the subject, and
        // any other mode keeps the layout's own title.
        if (mode == "Teacher") {
            mView.findViewById<TextView>(R.id.title).text = subject.subjects + " " +subject.classname
        } else if (mode == "Student") {
            mView.findViewById<TextView>(R.id.title).text = subject.subjects
        }

        listen(R.id.back_icon)

        initStatusBar()
    }

    private fun initStatusBar() {
        requireActivity().window.statusBarColor = resources.getColor(R.color.white, requireActivity().theme)
        // Assigning the flag replaces the previous systemUiVisibility value, so the light status
        // bar style is the only flag left set; it gives dark icons on the white bar.
        requireActivity().window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    private fun openSeenByBottomSheet(seenbyList: List<SeenByModel>) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setContentView(R.layout.leave_bottomsheet)
        dialog.findViewById<TextView>(R.id.title)!!.text = "Seen By"
        val rv = dialog.findViewById<RecyclerView>(R.id.leave_rv)!!
        rv.adapter = SeenAdapter(seenbyList)
        rv.layoutManager = LinearLayoutManager(requireActivity())

        dialog.show()
    }

    internal fun openSubmittedHWBottomSheet(list: List<HWSubmissionModel>) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.setContentView(R.layout.leave_bottomsheet)
        dialog.findViewById<TextView>(R.id.title)!!.text = "Submitted By"
        val rv = dialog.findViewById<RecyclerView>(R.id.leave_rv)!!
        rv.adapter = SubmittedHWAdapter(list, object : GenericCallback {
            override fun callback(option: Int, obj: Any?) {
                // Closes the sheet first, then opens the chosen submission, tagged "VIEW_HW".
                dialog.dismiss()
                (requireActivity() as DashboardActivity).addFragment(ViewHWSubmitFragment(obj as HWSubmissionModel), "VIEW_HW")
            }
        })
        rv.layoutManager = LinearLayoutManager(requireActivity())

        dialog.show()
    }

    private fun setHomeworkAdapter() {
        val homeworkRv = mView.findViewById<RecyclerView>(R.id.broadcast_rv)

        // The also call copies homeworkList into mDataList before the check. When Utilities.has
        // rejects it, an empty list is shown.
        if (!Utilities.has(homeworkList.also { mDataList = it })) {
            mDataList = ArrayList()
        } else {
            // Example: a teacher subject with dropclassid 5 and subjectid 3 keeps only homework
            // with classid 5 and subjectid 3. A student keeps homework whose subjectid equals the
            // subject's id.
            if (Utilities.has(subject)) mDataList = if (app.appMode == "Teacher") mDataList!!.filter { it.classid == subject.dropclassid && it.subjectid == subject.subjectid } else mDataList!!.filter { it.subjectid == subject.id }
        }

        // onResume nulls itemsAdapter before each reload, so after a resume the callback reaches
        // this branch and builds a new adapter. The else branch only swaps the list of an adapter
        // that is still set.
        if (!Utilities.has(itemsAdapter)) {
            itemsAdapter = if (mDataList != null) HomeworkAdapter(requireActivity(), mDataList!!, object : GenericCallback {
                override fun callback(option: Int, obj: Any?) {
                    // 1 edits the homework through the activity, 2 deletes it, 3 lists who has
                    // seen it, and 4 loads the submissions for the given homework id.
                    when(option) {
                        1 -> (requireActivity() as DashboardActivity).addHomework(obj as HomeworkModel)
                        2 -> deleteHomework(obj as HomeworkModel)
                        3 -> openSeenByBottomSheet(obj as List<SeenByModel>)
                        4 -> openHomeworkSubmitted(obj as Int)
                    }
                }
            }) else null
            homeworkRv.adapter = itemsAdapter
            homeworkRv.layoutManager = LinearLayoutManager(requireActivity())
            if (app.appMode == "Student") {
                // Marks the homework a student scrolls into view as seen
                homeworkRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        (recyclerView.layoutManager as LinearLayoutManager).apply {
                            val lastVisible = findLastVisibleItemPosition()
                            val firstVisible = findFirstVisibleItemPosition()
                            seenVisibleItems(firstVisible, lastVisible)
                        }
                    }
                })
            }
        } else {
            // Keeps the attached adapter and hands it the newly filtered list.
            if (mDataList != null) itemsAdapter?.setmDataList(mDataList!!)
        }
    }

    private fun openHomeworkSubmitted(id: Int) {
        // Sends the teacher's id and the homework id as strings. The sheet opens only for a 2xx
        // reply whose list Utilities.has accepts, so anything else shows nothing.
        RetrofitClient.retrofitApi!!.hwSubmissionHomework(app.teacher!!.id.toString(), id.toString()).enqueue(object : RetrofitCallBack<List<HWSubmissionModel>>(requireActivity(), true) {
            override fun response(call: Call<List<HWSubmissionModel>>, response: Response<List<HWSubmissionModel>>) {
                // Any status code whose text starts with "2" counts as success, which means 200
                // through 299.
                if (response.code().toString().startsWith("2")) {
                    response.body()?.apply {
                        if (Utilities.has(this)) {
                            // Orders submissions by roll number in ascending order: roll numbers
                            // 3, 1, 2 are listed as 1, 2, 3.
                            sortedWith(Comparator { t, t2 -> t.rollno.compareTo(t2.rollno) }).also {
                                openSubmittedHWBottomSheet(it)
                            }
                        }
                    }
                }
            }

            override fun failure(call: Call<List<HWSubmissionModel>>, t: Throwable) {
                Log.e(HomeworkFragment::class.java.name, t.message.toString())
            }
        })

    }

    fun seenVisibleItems(firstSeen: Int, lastSeen: Int) {
        // subList takes an exclusive end, so lastSeen + 1 covers the last visible row; for first 2
        // and last 4 it marks rows 2, 3 and 4. With no row visible both are -1 and nothing is marked.
        mDataList!!.subList(maxOf(firstSeen, 0), lastSeen + 1).forEach {
            // Only rows whose seen flag is 0 are reported. The flag is not changed here, so the
            // local list keeps the value it had when it was filtered.
            if (it.seen == 0)
                homeworkSeen(it.id)
        }
    }

    override fun onResume() {
        super.onResume()

        // On the first resume, the cached list appears straight away instead of an empty screen
        // while the reload runs.
        if (isFirst) {
            setHomeworkAdapter()
            isFirst = false
        }
        // Clearing the adapter means the reply's setHomeworkAdapter builds and attaches a fresh
        // adapter, instead of only replacing the list.
        itemsAdapter = null
        when (app.appMode) {
            "Teacher" -> (requireActivity() as DashboardActivity).callTeacherHomework(requireActivity(), callback, false)
            "Student" -> (requireActivity() as DashboardActivity).callStudentHomework(requireActivity(), callback, false)
        }
    }

    private fun deleteHomework(homework: HomeworkModel) {
        val id = homework.id

        RetrofitClient.retrofitApi!!.deleteHomework(id).enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
            override fun response(call: Call<Any>, response: Response<Any>) {
                if (response.code().toString().startsWith("2")) {
                    try {
                        // With Any as the body type, Gson hands back a LinkedTreeMap, and its
                        // "message" entry is shown after the reload is started.
                        val res = response.body() as LinkedTreeMap<*, *>
                        val msg = res["message"] as String
                        (requireActivity() as DashboardActivity).callTeacherHomework(requireActivity(), callback, false)
                        Utilities.makeToast(msg)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else {
                    val errorBody = response.errorBody()
                    val arr = ArrayList<String>()

                    // The error body is read as a JSON object whose every key maps to an array of
                    // strings; all of them are joined with spaces into one toast. Any other body
                    // shows the status's reason phrase instead.
                    try {
                        val objError = JSONObject(errorBody!!.charStream().readText())
                        val keys = objError.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val array = objError.getJSONArray(key)
                            val list = Utilities.toList(array)
                            arr.addAll(list as ArrayList<String>)
                        }
                        Utilities.makeToast(arr.joinToString(" "))
                    } catch (e: JSONException) {
                        Utilities.makeToast(response.message())
                    }
                }
            }

            override fun failure(call: Call<Any>, t: Throwable) {
                Log.e(HomeworkFragment::class.java.name, t.message.toString())
            }
        })
    }

    private fun homeworkSeen(hwId: Int) {
        val body: HashMap<String, String> = HashMap()

        // Both ids are turned into strings by concatenating them with an empty string. Every call
        // here needs a student to be set in the application.
        body["studentid"] = "" + app.student!!.id
        body["homeworkid"] = "" + hwId
        RetrofitClient.retrofitApi!!.seenHomeworkStudent(body)
                .enqueue(object : RetrofitCallBack<Any>(requireActivity(), false) {
                    override fun response(call: Call<Any>, response: Response<Any>) {
                        if (response.code().toString().startsWith("2")) {
                            try {
                                Log.d("HW SEEN--->>>", "DONE")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }

                    override fun failure(call: Call<Any>, t: Throwable) {
                        Log.e(AttendanceFragment::class.java.name, t.message.toString())
                    }
                })
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The back arrow does the same thing as the system Back action.
            R.id.back_icon -> requireActivity().onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Students reload their homework with no callback, so the cache is refreshed but nothing
        // is redrawn.
        if (app.appMode == "Student")
            (requireActivity() as DashboardActivity).callStudentHomework(requireActivity(), null, false)
        // Setting isFirst again lets the next instance draw the cache on its first resume.
        isFirst = true
    }
}
