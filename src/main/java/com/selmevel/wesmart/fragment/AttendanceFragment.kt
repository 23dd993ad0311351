/*
 * Runs a teacher's attendance screen. It loads the class's students for a selected date, shows how
 * many are present, absent or on leave, and sends single or bulk attendance changes to the server
 * through RetrofitClient. A week calendar child fragment reports date picks and refresh requests
 * through a callback, which loads the list again and allows the bulk status buttons only on
 * today's date. One bottom sheet is reused for two jobs: listing the teacher's leave requests with
 * approve and reject actions, and a form for adding a new student with an optional photo from the
 * camera or gallery. The student list, the selected date and the chosen photo are fields shared by
 * these flows, and a companion flag decides whether a new view fetches data or rebinds the list it
 * already has.
 */
package com.selmevel.wesmart.fragment

import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Base64OutputStream
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.LeaveModel
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.BaseActivity
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.adapter.AttendanceAdapter
import com.selmevel.wesmart.adapter.LeaveAdapter
import com.selmevel.wesmart.datamodel.AboutStudentModel
import com.selmevel.wesmart.datamodel.DDModel
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.datamodel.StudentModel
import com.selmevel.wesmart.dialog.CustomDateTimePicker
import com.selmevel.wesmart.dialog.DropdownDialog
import com.selmevel.wesmart.dialog.GenericDialog
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.FileUtil
import com.selmevel.wesmart.utils.Utilities
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * Implements View.OnClickListener so the header views wired in initView reach onClick, which tells
 * them apart by view id.
 */
class AttendanceFragment : BaseFragment(), View.OnClickListener {
    /**
     * The application singleton; its teacher gives the id for leave lookups and the school and
     * class ids for new students. It is read with !!, so a teacher must be set before those
     * requests run.
     */
    private val app = ApplicationClass.instance
    /**
     * createImageFile sets this to a "file:" URI string for the camera's target file, and
     * cameraListener parses it back. It is lateinit, so a camera result must never arrive before a
     * file was created.
     */
    private lateinit var mCurrentPhotoPath: String
    /**
     * A new sheet is built on every changePicBottomSheet call; its camera and gallery buttons
     * dismiss it before they launch their picker.
     */
    private lateinit var changePicSheet: BottomSheetDialog
    /**
     * The photo for the student being added. addStudent clears it, setFile fills it, and
     * createStudentDetails sends it as a "photo" part only when it is present.
     */
    var fileModel: FileModel? = null
    /**
     * Registered while the fragment is being built, as registerForActivityResult requires. When
     * several images are picked they arrive in clipData, and a single pick arrives in data.data.
     * Each one goes through setFile, so with several picks the last one ends up in fileModel and
     * in the preview.
     */
    private val imagePickListener =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { o ->
            if (o.resultCode == RESULT_OK && Utilities.has(o.data)) {
                val data = o.data
                if (Utilities.has(data!!.clipData)) {
                    for (i in 0 until data.clipData!!.itemCount) {
                        setFile(
                            Utilities.getUri(
                                data.clipData!!.getItemAt(i).uri,
                                requireActivity()
                            )
                        )
                    }
                } else {
                    val uri = data.data
                    setFile(Utilities.getUri(uri!!, requireActivity()))
                }
            }
        }

    /**
     * The camera writes straight to the file given as EXTRA_OUTPUT, so the result intent carries
     * no image; the saved path is used instead.
     */
    private val cameraListener =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { o ->
            if (o.resultCode == RESULT_OK) {
                setFile(Uri.parse(mCurrentPhotoPath))
            }
        }

    /**
     * The one bottom sheet shared by the add-student form and the leave list. Each of them
     * replaces its content with setContentView, so only one can show at a time, and the form
     * handlers look up their views in whatever content it holds.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * These labels show the counts and also act as "mark all" buttons for their status.
     */
    private var presentTV: TextView? = null
    private var absentTV: TextView? = null
    private var leaveTV: TextView? = null
    /**
     * The leave list and its adapter are created on the first showLeaves call and kept, so later
     * calls only swap the data and attach the adapter again.
     */
    var recyclerViewLeave: RecyclerView? = null
    var itemsAdapterLeave: LeaveAdapter? = null

    /**
     * The date whose attendance is loaded, posted and handed to the adapter. It starts at the
     * current moment, and only calendar callback option 1 replaces it.
     */
    private var mSelectedDate = Calendar.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_mark_attendance, container, false)
        // On the first creation the views are bound, attendance is fetched with a progress
        // indicator, and leaves are fetched only to update the pending badge. Later views rebind
        // the studentList this instance already holds, with no network call.
        if (isFirst) {
            initView()
            getAttendance(true)
            // Passing false skips the progress indicator and also keeps the leave sheet closed,
            // because getLeave opens the sheet only when this flag is true.
            getLeave(false)
            isFirst = false
        } else {
            initView()
            setListAdapter()
        }
        return mView
    }

    /**
     * Binds the three count labels, resets them to "0" and wires the header clicks and the
     * calendar listener. It must run before countStatus or getAttendance, which use the labels
     * with !!.
     */
    private fun initView() {
        mView.findViewById<View>(R.id.back_icon).visibility = View.VISIBLE
        mView.findViewById<View>(R.id.back_icon).setOnClickListener(this)
        presentTV = mView.findViewById(R.id.present)
        absentTV = mView.findViewById(R.id.absent)
        leaveTV = mView.findViewById(R.id.leave)

        presentTV!!.text = "0"
        absentTV!!.text = "0"
        leaveTV!!.text = "0"

        mView.findViewById<View>(R.id.back_icon).setOnClickListener(this)
        mView.findViewById<View>(R.id.present).setOnClickListener(this)
        mView.findViewById<View>(R.id.absent).setOnClickListener(this)
        mView.findViewById<View>(R.id.leave).setOnClickListener(this)
        mView.findViewById<View>(R.id.leave_approval).setOnClickListener(this)
        mView.findViewById<View>(R.id.add_new).setOnClickListener(this)


        (childFragmentManager.findFragmentById(R.id.calendar_fragement) as CalendarWeekView).setListener(
            listener
        )
    }

    /**
     * The three count labels mark every student with their status. leave_approval fetches leaves
     * with the sheet shown, and add_new opens the student form.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_icon -> requireActivity().onBackPressed()
            R.id.present -> selectAll("p")
            R.id.absent -> selectAll("a")
            R.id.leave -> selectAll("l")
            R.id.leave_approval -> getLeave(true)
            R.id.add_new -> addStudent()
        }
    }

    /**
     * The codes "p", "a" and "l" match the lower-case cases in countStatus. The list is changed
     * locally first, then the adapter is rebuilt and the counts refreshed, and then one bulk
     * request sends the same status for every student.
     */
    private fun selectAll(option: String) {
        for (model in studentList) {
            model.attendanceStatus = option
        }
        setListAdapter()
        countStatus()
        postMultipleAttendance(option)
    }

    /**
     * A new adapter is made on every setListAdapter call; no existing adapter is notified of
     * changes.
     */
    private var itemsAdapter: AttendanceAdapter? = null
    /**
     * Binds a fresh AttendanceAdapter over studentList. The row callback passes a position that
     * getStudentDetails uses as an index into studentList, and status changes come back through
     * radioCheckListener. It counts first, so the labels match the list being bound.
     */
    private fun setListAdapter() {
        countStatus()
        val recyclerView: RecyclerView = mView.findViewById(R.id.student_recycler_view)
        // When Utilities.has rejects the list, an empty ArrayList is bound in its place.
        if (!Utilities.has(studentList)) studentList = ArrayList()
        itemsAdapter = AttendanceAdapter(
            object : GenericCallback {
                override fun callback(option: Int, o: Any?) {
                    getStudentDetails(o as Int)
                }
            },
            studentList,
            radioCheckListener,
            mSelectedDate
        )
        recyclerView.adapter = itemsAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
    }

    /**
     * Fetches details for the student at this position and opens StudentDetailsFragment in
     * frameContainer1. The callback given to that fragment reloads attendance without a progress
     * indicator, so changes made there show in this list.
     */
    private fun getStudentDetails(position: Int) {
        RetrofitClient.retrofitApi!!.aboutStudent(studentList[position].id.toString())
            .enqueue(object :
                RetrofitCallBack<AboutStudentModel>(requireActivity(), true) {
                override fun response(
                    call: Call<AboutStudentModel>?,
                    response: Response<AboutStudentModel>?
                ) {
                    // Any status code whose text starts with "2" counts as success; for example
                    // 201 passes and 404 does not. Responses that are not successful are dropped
                    // here with no message.
                    if (("" + response!!.code()).startsWith("2")) {
                        val aboutStudentModel = response.body()!!
                        if (Utilities.has(aboutStudentModel)) {
                            val fragment = StudentDetailsFragment(aboutStudentModel,
                                object : GenericCallback {
                                    override fun callback(option: Int, o: Any?) {
                                        getAttendance(false)
                                    }
                                })
                            ((requireActivity()) as DashboardActivity).addFragment(
                                fragment,
                                tag,
                                R.id.frameContainer1,
                                true
                            )
                        }
                    }
                }

                override fun failure(call: Call<AboutStudentModel>?, t: Throwable?) {
                    // A transport failure is only logged.
                    Log.e(AttendanceFragment::class.java.name, t!!.message.toString())
                }
            })
    }

    /**
     * The adapter calls this with a row position. It recounts from studentList and posts that
     * row's current status, so the model must already hold the new status when this is called.
     */
    private val radioCheckListener: RecyclerViewCallback = object : RecyclerViewCallback {
        override fun onClick(position: Int) {
            countStatus()
            postSingleAttendance(position)
        }

        // Long presses on rows do nothing.
        override fun onLongClick(position: Int) {}
    }

    /**
     * Sends one student's status for the selected date as a form map; the date is year, month and
     * day joined by hyphens. The request runs without a progress indicator, so single taps do not
     * block the screen.
     */
    private fun postSingleAttendance(position: Int) {
        val model = studentList[position]
        val map: HashMap<String, String?> = HashMap()
        map["studentid"] = "" + model.id
        map["status"] = model.attendanceStatus
        map["date"] = Utilities.dateFormat(mSelectedDate, "yyyy-MM-dd")
        RetrofitClient.retrofitApi!!.postSingleAttendance(map)
            .enqueue(object : RetrofitCallBack<Any>(requireActivity(), false) {
                override fun response(call: Call<Any>?, response: Response<Any>?) {
                    if (("" + response!!.code()).startsWith("2")) {
                        try {
                            JSONObject(response.body().toString())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun failure(call: Call<Any>?, t: Throwable?) {
                    Log.e(AttendanceFragment::class.java.name, t!!.message.toString())
                }
            })
    }

    /**
     * Does nothing when the list is empty. Otherwise it sends one JSON body holding every student
     * id in an array, the shared status and the selected date; for example ids 4 and 7 marked
     * absent give studentid [4,7] and status "a".
     */
    private fun postMultipleAttendance(status: String) {
        if (!Utilities.has(studentList)) return
        val jsonArray = JSONArray()
        for (model in studentList) {
            model.attendanceStatus = status
            jsonArray.put(model.id)
        }
        val jsonObject = JSONObject()
        try {
            jsonObject.put("studentid", jsonArray)
            jsonObject.put("status", status)
            jsonObject.put("date", Utilities.dateFormat(mSelectedDate, "yyyy-MM-dd"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The JSON text is sent as the raw request body with an application/json UTF-8 media type.
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString()
            )
        RetrofitClient.retrofitApi!!.postMultipleAttendance(requestBody)
            .enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
                override fun response(call: Call<Any>?, response: Response<Any>?) {
                    if (("" + response!!.code()).startsWith("2")) {
                        try {
                            JSONObject(response.body().toString())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun failure(call: Call<Any>?, t: Throwable?) {
                    Log.e(AttendanceFragment::class.java.name, t!!.message.toString())
                }
            })
    }

    /**
     * getAttendance replaces this whole list and then sorts it by roll number. Adapter positions
     * index into it, so each time it is replaced setListAdapter has to run again, and
     * getAttendance does that.
     */
    private var studentList: List<StudentModel> = ArrayList()

    /**
     * Receives events from the calendar child. Option 0 reloads attendance for the date already
     * held. Option 1 carries a Calendar; it stores that date and only switches the bulk buttons on
     * or off, with no fetch.
     */
    private val listener: GenericCallback = object : GenericCallback {
        override fun callback(option: Int, o: Any?) {
            when (option) {
                0 -> getAttendance(true)

                1 -> {
                    mSelectedDate = (o as Calendar)
                    // Marking is only possible for today's date
                    if (Utilities.dateFormat(Calendar.getInstance(), "ddMMyyyy") == Utilities.dateFormat(
                            mSelectedDate,
                            "ddMMyyyy"
                        )
                    ) {
                        // The check compares day-month-year text, so the time of day is ignored
                        // and any moment on the current day matches.
                        presentTV?.isEnabled = true
                        absentTV?.isEnabled = true
                        leaveTV?.isEnabled = true

                        presentTV?.isClickable = true
                        absentTV?.isClickable = true
                        leaveTV?.isClickable = true
                    } else {
                        // On any other day the labels are both disabled and made unclickable, so
                        // their clicks never reach onClick.
                        presentTV?.isEnabled = false
                        absentTV?.isEnabled = false
                        leaveTV?.isEnabled = false

                        presentTV?.isClickable = false
                        absentTV?.isClickable = false
                        leaveTV?.isClickable = false
                    }
                }
            }
        }
    }

    /**
     * Public so other flows can call it. The StudentDetailsFragment callback and a successful
     * student creation both reload through it. The counts are reset to "0" before the request, so
     * old numbers do not stay on screen while the list loads.
     */
    fun getAttendance(displayProgress: Boolean) {
        presentTV!!.text = "0"
        absentTV!!.text = "0"
        leaveTV!!.text = "0"

        val call =
            RetrofitClient.retrofitApi!!.getAttendance(Utilities.serverDateFormat(mSelectedDate))
        call.enqueue(object :
            RetrofitCallBack<List<StudentModel>>(requireActivity(), displayProgress) {
            override fun response(
                call: Call<List<StudentModel>>?,
                response: Response<List<StudentModel>>?
            ) {
                if (("" + response!!.code()).startsWith("2")) {
                    // The body replaces the list, and when it is not empty it is sorted in place
                    // by subtracting roll numbers, which gives ascending order; for example 12, 3,
                    // 7 becomes 3, 7, 12.
                    studentList = response.body()!!
                    if (Utilities.has(studentList))
                        Collections.sort(
                            studentList
                        ) { o1: StudentModel, o2: StudentModel -> o1.rollno - o2.rollno }
                    // The adapter is rebuilt, which also recounts the statuses for the new list.
                    setListAdapter()
                }
            }

            override fun failure(call: Call<List<StudentModel>>?, t: Throwable?) {
                Log.e(AttendanceFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    /**
     * Fetches every leave for the current teacher. displayProgress controls the loader and also
     * whether the sheet opens. The badge always shows the number of leaves whose status equals
     * "Pending" in any letter case, capped at "9+". When Utilities.has rejects the body, the badge
     * is left as it was.
     */
    private fun getLeave(displayProgress: Boolean) {
        RetrofitClient.retrofitApi!!.getTeacherLeave(app.teacher!!.id.toString())
            .enqueue(object : RetrofitCallBack<List<LeaveModel>>(
                requireActivity(),
                displayProgress
            ) {
                override fun response(
                    call: Call<List<LeaveModel>>?,
                    response: Response<List<LeaveModel>>?
                ) {
                    if (("" + response!!.code()).startsWith("2")) {
                        val leaves = response.body()!!
                        if (Utilities.has(leaves)) {
                            // For example 12 pending leaves show "9+", 4 show "4", and none show
                            // "0".
                            val pendingList = leaves.filter {
                                it.status.equals(
                                    "Pending",
                                    ignoreCase = true
                                )
                            }
                            val count = pendingList.size
                            (mView.findViewById<View>(R.id.count) as TextView)
                                .text = if (count > 9) "9+" else count.toString()
                            // The sheet gets a new list, newest start date first; the response
                            // list itself is not reordered.
                            if (displayProgress) showLeaves(leaves.sortedByDescending { it.startdate })
                        }
                    }
                }

                override fun failure(call: Call<List<LeaveModel>>?, t: Throwable?) {
                    Log.e(AttendanceFragment::class.java.name, t!!.message.toString())
                }
            })
    }
    /**
     * Clears any earlier photo so it cannot be sent with this student, then turns the shared sheet
     * into the form. Each listener is attached only when its view exists in the layout, and all of
     * them go to addStudentClickListener. If the leave list was showing, its content is replaced
     * in place.
     */
    private fun addStudent() {
        fileModel = null
        if (!Utilities.has(bottomSheetDialog)) bottomSheetDialog = BottomSheetDialog(requireActivity())
        bottomSheetDialog!!.setContentView(R.layout.fragment_student_add)
        if (bottomSheetDialog!!.findViewById<View>(R.id.gender_et) != null)
            bottomSheetDialog!!.findViewById<View>(R.id.gender_et)!!
                .setOnClickListener(addStudentClickListener)
        if (bottomSheetDialog!!.findViewById<View>(R.id.dob_et) != null)
            bottomSheetDialog!!.findViewById<View>(R.id.dob_et)!!
                .setOnClickListener(addStudentClickListener)
        if (bottomSheetDialog!!.findViewById<View>(R.id.admission_date_et) != null)
            bottomSheetDialog!!.findViewById<View>(R.id.admission_date_et)!!
                .setOnClickListener(
                    addStudentClickListener
                )
        if (bottomSheetDialog!!.findViewById<View>(R.id.save_icon) != null) bottomSheetDialog!!.findViewById<View>(
            R.id.save_icon
        )!!
            .setOnClickListener(addStudentClickListener)
        if (bottomSheetDialog!!.findViewById<View>(R.id.profile_pic) != null) bottomSheetDialog!!.findViewById<View>(
            R.id.profile_pic
        )!!
            .setOnClickListener(addStudentClickListener)
        if (!bottomSheetDialog!!.isShowing) bottomSheetDialog!!.show()
    }

    /**
     * Puts the leave list into the shared sheet. The adapter's option 0 asks to approve and option
     * 1 asks to reject the LeaveModel it passes, and both go through approval.
     */
    private fun showLeaves(leaveList: List<LeaveModel>) {
        if (!Utilities.has(bottomSheetDialog)) bottomSheetDialog = BottomSheetDialog(
            requireActivity()
        )
        bottomSheetDialog!!.setContentView(R.layout.leave_bottomsheet)

        // A null list view marks the first call; the adapter built here is kept and reused on
        // later calls.
        if (!Utilities.has(recyclerViewLeave)) {
            recyclerViewLeave = bottomSheetDialog!!.findViewById<RecyclerView>(R.id.leave_rv)!!
            itemsAdapterLeave = LeaveAdapter(object : GenericCallback {
                override fun callback(option: Int, o: Any?) {
                    when (option) {
                        0 -> approval(
                            "Approval", "Do you want to approve the leave?",
                            "Cancel", "Approve", o as LeaveModel, true
                        )

                        1 -> approval(
                            "Rejection", "Do you want to reject the leave?",
                            "Cancel", "Reject", o as LeaveModel, false
                        )
                    }
                }
            }, leaveList)
            recyclerViewLeave!!.adapter = itemsAdapterLeave
            recyclerViewLeave!!.layoutManager = LinearLayoutManager(requireActivity())
        } else {
            itemsAdapterLeave!!.setmDataList(leaveList)
            // The content view was just replaced, so attach the adapter to the new list
            recyclerViewLeave = bottomSheetDialog!!.findViewById(R.id.leave_rv)
            recyclerViewLeave?.adapter = itemsAdapterLeave
            recyclerViewLeave?.layoutManager = LinearLayoutManager(requireActivity())
        }
        if (!bottomSheetDialog!!.isShowing) bottomSheetDialog!!.show()
    }
    /**
     * Shows a confirm dialog with a comment field. The negative button only dismisses it. The
     * positive button needs a comment that is not empty; without one it sets an error and the
     * dialog stays open, and with one it sends the decision and then closes. isApprove chooses
     * which status is sent.
     */
    private fun approval(
        title: String,
        message: String,
        negative: String,
        positive: String,
        model: LeaveModel,
        isApprove: Boolean
    ) {
        val dialog = GenericDialog(object : GenericCallback {
            override fun callback(option: Int, o: Any?) {
                when (option) {
                    0 -> (o as GenericDialog).dismiss()

                    1 -> {
                        val genericDialog = o as GenericDialog
                        if (Utilities.has(genericDialog.commentET.text.toString())) {
                            callApprove(genericDialog.commentET.text.toString(), model, isApprove)
                            genericDialog.dismiss()
                        } else genericDialog.commentET.error = "Please Enter Comment"
                    }
                }
            }
        }, title, message, "", negative, positive)
        (activity as BaseActivity).addDialogFragment(dialog, "APPROVAL_DIALOG", false)
    }

    /**
     * Sends the whole leave record back with status "Accept" or "Reject" and the teacher's
     * comment. The start and end dates are formatted again as year, month and day.
     */
    private fun callApprove(comment: String, model: LeaveModel, isApprove: Boolean) {
        val map: HashMap<String, String> = HashMap()
        map["id"] = model.id.toString()
        map["studentid"] = model.studentid.toString()
        map["reason"] = model.reason.toString()
        map["startdate"] = Utilities.dateFormat(model.startdate, "yyyy-MM-dd")
        map["enddate"] = Utilities.dateFormat(model.enddate, "yyyy-MM-dd")
        map["status"] = if (isApprove) "Accept" else "Reject"
        map["comment"] = comment

        RetrofitClient.retrofitApi!!.leaveApproval(map)
            .enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
                override fun response(call: Call<Any>?, response: Response<Any>?) {
                    if (("" + response!!.code()).startsWith("2")) {
                        try {
                            // Gson decodes an untyped JSON object as a LinkedTreeMap, so its
                            // "message" entry is shown. The leaves are then fetched again with the
                            // sheet shown, which refreshes both the list and the badge.
                            Utilities.makeToast((response.body() as LinkedTreeMap<String, String>)["message"])
                            getLeave(true)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        // The error body is expected to be a JSON object whose values are arrays
                        // of messages. All of them are joined with spaces into one toast. For
                        // example, {"comment":["required"]} becomes "required". Any other body
                        // shows the HTTP reason phrase instead.
                        try {
                            val jObjError = JSONObject(response.errorBody()!!.charStream().readText())
                            val keys = jObjError.keys()
                            val strings = ArrayList<String>()
                            while (keys.hasNext()) strings.addAll(Utilities.toList(jObjError.getJSONArray(keys.next()))
                                as ArrayList<String>)
                            Utilities.makeToast(strings.joinToString(" "))
                        } catch (e: JSONException) {
                            Utilities.makeToast(response.message())
                        }
                    }
                }

                override fun failure(call: Call<Any>?, t: Throwable?) {
                    Log.e(AttendanceFragment::class.java.name, t!!.message.toString())
                }
            })
    }

    /**
     * Counts the statuses in lower case, so "P" and "p" both count as present. For example "P",
     * "p" and "a" give present 2, absent 1 and leave 0, and any other value is not counted. Each
     * student must have a status because of the !!, and the labels must already be bound.
     */
    private fun countStatus() {
        var present = 0
        var absent = 0
        var leave = 0
        if (Utilities.has(studentList)) {
            for (model in studentList) {
                when (model.attendanceStatus!!.lowercase(Locale.getDefault())) {
                    "p" -> {
                        present++
                    }
                    "a" -> {
                        absent++
                    }
                    "l" -> {
                        leave++
                    }
                }
            }
        }

        presentTV!!.text = "" + present
        absentTV!!.text = "" + absent
        leaveTV!!.text = "" + leave
    }

    /**
     * One listener serves the form views and the photo chooser's buttons. The date of birth and
     * admission date fields share one picker, which writes back into the field that was tapped.
     */
    private val addStudentClickListener = View.OnClickListener { v: View ->
        when (v.id) {
            R.id.gender_et -> genderDialog()
            R.id.dob_et -> dobDialog(bottomSheetDialog!!.findViewById(R.id.dob_et)!!)
            R.id.admission_date_et -> dobDialog(bottomSheetDialog!!.findViewById(R.id.admission_date_et)!!)
            R.id.save_icon -> createStudentDetails()
            R.id.profile_pic -> changePicBottomSheet()
            // These ids exist only in changePicSheet's layout, so this branch runs only after
            // changePicBottomSheet has set that lateinit field.
            R.id.camera -> {
                changePicSheet.dismiss()
                openCamera()
            }
            R.id.gallery -> {
                changePicSheet.dismiss()
                openGallery()
            }
        }
    }

    /**
     * The flag lives in the companion and is shared by every instance, so resetting it makes the
     * next new fragment fetch its data again.
     */
    override fun onDestroy() {
        super.onDestroy()
        isFirst = true
    }

    /**
     * Builds text multipart parts from the form, with the school and class ids taken from the
     * teacher. Fields are read with ?.text.toString(), so a view missing from the layout is sent
     * as the text "null".
     */
    private fun createStudentDetails() {
        val bottomSheetDialog = bottomSheetDialog!!
        val map: HashMap<String, RequestBody> = HashMap()
        map["schoolid"] = Utilities.createPartFromString(app.teacher!!.schoolid.toString())
        map["classid"] = Utilities.createPartFromString(app.teacher!!.inchargeClassId.toString())
        map["rollno"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.roll_et)?.text.toString())
        map["name"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.fullname_et)?.text.toString())
        map["parentname"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.parents_name_et)?.text.toString())
        map["email"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.email_et)?.text.toString())
        map["phone"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.phone_et)?.text.toString())
        map["gender"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.gender_et)?.text.toString())
        map["admissionnumber"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.admission_no_et)?.text.toString())
        map["password"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.password_et)?.text.toString())
        // The date fields hold day-month-year text written by dobDialog. Each one that is not
        // empty is parsed with the same pattern and sent as year-month-day.
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
        if (Utilities.has(bottomSheetDialog.findViewById<TextView>(R.id.dob_et)?.text.toString())
        ) map["dob"] = Utilities.createPartFromString(
            Utilities.dateFormat(
                simpleDateFormat.parse(
                    bottomSheetDialog.findViewById<TextView>(
                        R.id.dob_et
                    )?.text.toString()
                ),
                "yyyy-MM-dd"
            )
        )
        if (Utilities.has(bottomSheetDialog.findViewById<TextView>(R.id.admission_date_et)?.text.toString())
        ) map["admissiondate"] = Utilities.createPartFromString(
            Utilities.dateFormat(
                simpleDateFormat.parse(
                    bottomSheetDialog.findViewById<TextView>(
                        R.id.admission_date_et
                    )?.text.toString()
                ),
                "yyyy-MM-dd"
            )
        )
        map["adharcardno"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.aadhaar_et)?.text.toString())
        map["address"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.address_et)?.text.toString())
        map["password"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.password_et)?.text.toString())
        map["password_confirmation"] =
            Utilities.createPartFromString(bottomSheetDialog.findViewById<TextView>(R.id.confirm_password_et)?.text.toString())

        val call: Call<Any>
        // The photo part named "photo" is added only when an image was chosen; otherwise the
        // overload without a file is called.
        if (Utilities.has(fileModel)) {
            call = RetrofitClient.retrofitApi!!.createStudent(
                map,
                Utilities.prepareFilePart(requireActivity(), "photo", fileModel!!.fileUri!!)
            )
        } else call = RetrofitClient.retrofitApi!!.createStudent(map)

        call.enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
            override fun response(call: Call<Any>?, response: Response<Any>?) {
                if (("" + response!!.code()).startsWith("2")) {
                    try {
                        Utilities.makeToast((response.body() as LinkedTreeMap<String, String>)["message"])
                        // The local val above shadows the field, so the qualified name is used
                        // here to reach the field when closing the sheet.
                        this@AttendanceFragment.bottomSheetDialog!!.dismiss()
                        getAttendance(true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // Same parsing as leave approval: each key's array of messages is joined with
                    // spaces into one toast, and anything else shows the HTTP reason phrase.
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.charStream().readText())
                        val keys = jObjError.keys()
                        val strings = ArrayList<String>()
                        while (keys.hasNext()) strings.addAll(Utilities.toList(jObjError.getJSONArray(keys.next()))
                            as ArrayList<String>)
                        Utilities.makeToast(strings.joinToString(" "))
                    } catch (e: JSONException) {
                        Utilities.makeToast(response.message())
                    }
                }
            }

            override fun failure(call: Call<Any>?, t: Throwable?) {
                Log.e(AttendanceFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Create the File where the photo should go
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // The FileProvider authority must match a provider declared for this app. It turns the
            // file into a content URI that the camera app can write to.
            val photoURI = FileProvider.getUriForFile(
                requireActivity(),
                "com.selmevel.wesmart.provider",
                photoFile
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            cameraListener.launch(intent)
        }
    }

    /**
     * Creates a file named JPEG_ with a timestamp and a suffix from createTempFile in
     * WeSmart/Image. createTempFile adds its own random digits, so two shots in the same second
     * still get separate files. It returns null when the folder cannot be made, and openCamera
     * then does not launch.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        if (!Utilities.createDir("WeSmart/Image")) return null
        val storageDir: File = Utilities.getFile("WeSmart/Image", "")
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        // Remember the file: path for the camera result
        mCurrentPhotoPath = "file:" + image.absolutePath
        return image
    }

    /**
     * Opens the system document picker for images, limited to JPEG and PNG, with multiple
     * selection allowed; the results go to imagePickListener.
     */
    private fun openGallery() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "image/*"
        val mimeTypes = arrayOf("image/jpeg", "image/png")
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        imagePickListener.launch(intent)
    }

    /**
     * Copies the picked URI into a local file, reads it into Base64 text, and stores that with its
     * name and URI as fileModel. It then decodes the text again into a Bitmap for the profile_pic
     * preview. An IOException while copying or reading is logged and leaves fileModel as it was.
     */
    private fun setFile(uri: Uri?) {
        val file: File
        val input: FileInputStream
        try {
            file = FileUtil.from(requireActivity(), uri!!)
            input = FileInputStream(file.absolutePath)
            // The buffer is 2 * 1024 * 5 = 10240 bytes per read.
            val bufferBytes = ByteArray(2 * 1024 * 5)
            var byteRead: Int
            val baos = ByteArrayOutputStream()
            val b64 = Base64OutputStream(baos, Base64.DEFAULT)
            // Encode the whole file to Base64 chunk by chunk
            input.use {
                while (true) {
                    byteRead = input.read(bufferBytes)
                    if (byteRead == -1) break
                    b64.write(bufferBytes, 0, byteRead)
                }
            }
            // Closing the Base64 stream writes the final encoded block and padding, so the output
            // is read only after this.
            b64.close()

            fileModel = FileModel(Utilities.getFileName(uri, activity), uri, baos.toString())
            val decodedString: ByteArray = android.util.Base64.decode(
                fileModel!!.fileContent,
                android.util.Base64.DEFAULT
            )
            val decodedByte =
                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            Utilities.loadImageInside(
                requireActivity(),
                decodedByte,
                bottomSheetDialog!!.findViewById<ImageView>(R.id.profile_pic)
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Offers three gender options, each with the same label and value. Option 0 returns the chosen
     * string, which is written into gender_et.
     */
    private fun genderDialog() {
        val list: MutableList<DDModel> = ArrayList()
        list.add(DDModel("Male", "Male"))
        list.add(DDModel("Female", "Female"))
        list.add(DDModel("Others", "Others"))
        val dialog = DropdownDialog(object : GenericCallback {
            override fun callback(option: Int, o: Any?) {
                when (option) {
                    0 -> {
                        (bottomSheetDialog!!.findViewById<View>(R.id.gender_et) as TextView).text =
                            o as String
                    }
                }
            }
        }, "Select Class", list, false)
        (activity as BaseActivity).addDialogFragment(dialog, "SELECT_SUBJECT", false)
    }

    /**
     * Opens a date-only picker that starts on today. It writes day-month-year text into the given
     * field, which createStudentDetails parses with the same pattern, and a cancel leaves the
     * field unchanged.
     */
    private fun dobDialog(textView: TextView) {
        val dateTimePicker =
            CustomDateTimePicker(
                requireActivity(),
                object : CustomDateTimePicker.ICustomDateTimeListener {
                    override fun onSet(dialog: Dialog?, calendarSelected: Calendar) {
                        textView.text = Utilities.dateFormat(calendarSelected, "dd-MM-yyyy")
                    }

                    override fun onCancel() {}
                })
        dateTimePicker.setOnlyDatePicker(true)
        dateTimePicker.set24HourFormat(false)
        dateTimePicker.setDate(Calendar.getInstance())
        dateTimePicker.showDialog()
    }

    /**
     * Builds a new chooser sheet each time and stores it in changePicSheet, so the camera and
     * gallery branches can dismiss it.
     */
    private fun changePicBottomSheet() {
        changePicSheet = BottomSheetDialog(requireActivity())
        changePicSheet.setContentView(R.layout.change_pic)
        changePicSheet.findViewById<View>(R.id.camera)!!
            .setOnClickListener(addStudentClickListener)
        changePicSheet.findViewById<View>(R.id.gallery)!!
            .setOnClickListener(addStudentClickListener)
        changePicSheet.show()
    }

    /**
     * The flag is static, so one value is shared across every AttendanceFragment instance until
     * onDestroy resets it.
     */
    companion object {
        // Data is loaded from the server only on the first creation; later views reuse the list
        var isFirst = true
    }
}
