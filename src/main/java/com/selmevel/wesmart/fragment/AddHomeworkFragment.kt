/*
 * Lets a teacher create a homework or edit an existing one: choose a class and one of its
 * subjects, enter a title and description, mark it submitable, attach files, and send everything
 * as one multipart request. onCreateView inflates the layout, and the first onResume for each view
 * wires the child file picker and the click listeners, prefilling the form when a homework was
 * passed in. onClick opens the class and subject dropdowns or the date picker, and the send button
 * runs createHomework, which validates, builds the parts and enqueues either an edit or a create
 * call. fileList is shared by the picker callback, the attachment grid and the upload; entries
 * with an elementID are already on the server, and entries without one are local files sent on the
 * next save.
 */
package com.selmevel.wesmart.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.BaseActivity
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.adapter.AddAttachmentAdapter
import com.selmevel.wesmart.datamodel.ClassModel
import com.selmevel.wesmart.datamodel.DDModel
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.datamodel.HomeworkModel
import com.selmevel.wesmart.datamodel.SubjectModel
import com.selmevel.wesmart.dialog.DropdownDialog
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities

import java.util.Calendar
import java.util.Collections
import java.util.Date

import kotlin.io.readText

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

/**
 * A null homework puts the screen in create mode; a non-null one prefills the form and makes
 * createHomework send an edit request with its id.
 */
class AddHomeworkFragment(val homework: HomeworkModel?) : BaseFragment() {
    /**
     * Application-wide instance whose teacher data supplies the classes, subjects and subject
     * entries used below.
     */
    val app: ApplicationClass = ApplicationClass.instance
    private var itemsAdapter: AddAttachmentAdapter? = null
    /**
     * The chosen subject must come from the chosen class's subject list, so picking a new class
     * clears selectedSubject.
     */
    var selectedClass: ClassModel? = null
    var selectedSubject: SubjectModel? = null
    /**
     * The attachment adapter receives this list, so it is handed back through setmDataList
     * whenever it is replaced or changed.
     */
    var fileList = ArrayList<FileModel>()

    /**
     * This makes onResume wire the picker callback and click listeners once for each view, not on
     * every resume, and onDestroyView sets it back to true for the next view.
     */
    private var isFirst = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // mView must be set here, because every later findViewById call in this class reads from
        // it.
        mView = inflater.inflate(R.layout.add_homework, container, false)
        initStatusBar()
        return mView
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            (childFragmentManager.findFragmentById(R.id.file_picker_fragement) as FilePickerFragment)
                .callback = filePickCallback
            initView()
            isFirst = false
        }
    }

    private fun initStatusBar() {
        // A white status bar with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark status bar
        // icons so they stay visible on white.
        requireActivity().window.statusBarColor =
            resources.getColor(R.color.white, requireActivity().theme)
        requireActivity().window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    private fun initView() {
        listen(R.id.select_class_dd)
        listen(R.id.select_subject_dd)
        listen(R.id.date)
        listen(R.id.back_icon)
        listen(R.id.send_btn)
        // In edit mode the form is filled from the passed homework before the user touches it.
        if (Utilities.has(homework)) {
            setData()
        }
    }

    private fun setData() {
        mView.findViewById<TextView>(R.id.title_et).setText(homework!!.title)
        mView.findViewById<TextView>(R.id.desc_et).setText(homework.description)
        // The class is found by classid among the teacher's classes; when nothing matches it stays
        // null and the field shows "Select Class".
        selectedClass =
            app.teacher?.classes?.firstOrNull { it.classid == homework.classid }
        // The subject is looked up only inside the resolved class, so it is null whenever the
        // class was not found.
        selectedSubject =
            selectedClass?.subjects?.firstOrNull { it.subjectid == homework.subjectid }
        setClassName()
        setSubjectName()
        // The server stores submitable as an int, where 1 means checked.
        mView.findViewById<CheckBox>(R.id.submitable_cb).isChecked = homework.submitable == 1
        if (Utilities.has(homework.files)) {
            // Copied into a new list, so removing attachments here leaves homework.files itself
            // untouched.
            fileList = ArrayList(homework.files!!)
        }
        setAttachmentAdapter()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_icon -> requireActivity().onBackPressed()
            R.id.date -> {
                // The dialog opens on today's date, and minDate set to the current time keeps
                // earlier days from being chosen.
                val cal = Calendar.getInstance()
                val year = cal[Calendar.YEAR]
                val month = cal[Calendar.MONTH]
                val day = cal[Calendar.DAY_OF_MONTH]
                val pd = DatePickerDialog(
                    requireActivity(),
                    pickerListener,
                    year,
                    month,
                    day
                )
                pd.datePicker.minDate = Date().time
                pd.show()
            }
            R.id.select_class_dd -> {
                val ddArray = ArrayList<DDModel>()
                // The !! requires the teacher to have a classes list; the copy is sorted, so the
                // teacher's own list keeps its order.
                val classes: MutableList<ClassModel> =
                    app.teacher?.classes!!.toMutableList()
                // Classes are ordered by the string "class-section", compared character by
                // character, so "10-A" sorts before "9-A" because '1' comes before '9'.
                Collections.sort(classes) { o1, o2 -> (o1._class + "-" + (o1.section.toString()))
                    .compareTo(o2._class + "-" + (o2.section.toString())) }
                for (classModel in classes) {
                    ddArray.add(
                        DDModel(
                            classModel._class + " " + classModel.section,
                            false,
                            classModel
                        )
                    )
                }
                val dropdownDialog = DropdownDialog(
                    { option: Int, t: Any? ->
                        selectedClass = t as ClassModel
                        selectedSubject = null
                        setClassName()
                        setSubjectName()
                    },
                    "Select Class", ddArray, false
                )
                (activity as BaseActivity?)!!.addDialogFragment(dropdownDialog, "SELECT_CLASS", false)
            }
            R.id.select_subject_dd -> {
                // Subjects come from the selected class, so the dropdown cannot open until a class
                // is chosen.
                if (!Utilities.has(selectedClass)) {
                    Utilities.makeToast("Select Class")
                    return
                }
                val ddArray = ArrayList<DDModel>()
                val subjects: MutableList<SubjectModel> =
                    selectedClass!!.subjects!!.toMutableList()
                // compareValues puts a null subject name before any non-null name.
                Collections.sort(subjects) { o1, o2 -> compareValues(o1.subjects, o2.subjects) }
                for (subject in subjects) {
                    ddArray.add(DDModel(subject.subjects, false, subject))
                }
                val dropdownDialog = DropdownDialog(
                    { option: Int, t: Any? ->
                        selectedSubject = t as SubjectModel
                        setSubjectName()
                    }, "Select Subject", ddArray, false
                )
                (activity as BaseActivity?)!!.addDialogFragment(
                    dropdownDialog,
                    "SELECT_SUBJECT",
                    false
                )
            }
            R.id.send_btn -> {
                createHomework()
            }
        }
    }

    /**
     * Validates the form and builds text parts for the ids, title and description plus file parts
     * for new attachments. It then calls editHomework or createHomework, and on success opens the
     * homework list for the matching subject entry.
     */
    private fun createHomework() {
        if (!validate()) return
        val partHashMap: HashMap<String, RequestBody> =
            HashMap<String, RequestBody>()
        // The id part is added only in edit mode, and it tells the server which homework to
        // update.
        if (Utilities.has(homework)) partHashMap["id"] =
            Utilities.createPartFromString(homework!!.id.toString())
        // The school, teacher and class ids are all read from the selected subject, not from the
        // selected class.
        partHashMap.put(
            "schoolid",
            Utilities.createPartFromString(selectedSubject!!.schoolid.toString())
        )
        partHashMap.put(
            "teacherid",
            Utilities.createPartFromString(selectedSubject!!.teacherid.toString())
        )
        partHashMap.put(
            "classid",
            Utilities.createPartFromString(selectedSubject!!.classid.toString())
        )
        partHashMap.put(
            "subjectid",
            Utilities.createPartFromString(selectedSubject!!.subjectid.toString())
        )
        partHashMap.put(
            "title",
            Utilities.createPartFromString(mView.findViewById<TextView>(R.id.title_et).text.toString())
        )
        partHashMap.put(
            "description",
            Utilities.createPartFromString(mView.findViewById<TextView>(R.id.desc_et).text.toString())
        )
        val files: MutableList<MultipartBody.Part> = ArrayList()
        // The read-only view follows files as it grows, so parts are named file[0], file[1], and
        // so on; with three new files the names are file[0] to file[2], and a null part uses no
        // index.
        val unmodifiablefiles: List<MultipartBody.Part> =
            java.util.Collections.unmodifiableList(files)
        // Only files that are not yet uploaded are sent
        for (fileModel in fileList
            .filter { !Utilities.has(it.elementID) }
        ) {
            val filePart = Utilities.prepareFilePart(
                requireActivity(), "file[" + unmodifiablefiles.size + "]",
                fileModel.fileUri!!
            )
            if (filePart != null) files.add(filePart)
        }
        val isSubmitable: Int = if (mView.findViewById<CheckBox>(R.id.submitable_cb).isChecked) 1
        else 0
        // An existing homework picks the edit endpoint; otherwise a new one is created, with the
        // same parts and flag in both cases.
        val call =
            if (Utilities.has(homework))
                RetrofitClient.retrofitApi!!.editHomework(partHashMap, unmodifiablefiles, isSubmitable)
            else
                RetrofitClient.retrofitApi!!.createHomework(partHashMap, unmodifiablefiles, isSubmitable)
        call.enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
            override fun response(call: Call<Any>, response: Response<Any>?) {
                // The response can arrive after the fragment is detached, and requireActivity
                // below would then throw.
                if (!isAdded) return
                // The status code is turned into a string so that any 2xx code, such as 200 or
                // 201, passes the prefix test.
                val responseCode = "" + response!!.code()
                if (responseCode.startsWith("2")) {
                    try {
                        // Gson decodes the untyped body as a LinkedTreeMap; its "message" entry is
                        // shown as a toast.
                        val data = response.body() as LinkedTreeMap<String, String>
                        Utilities.makeToast(data["message"] as String)
                        // The teacher's subject entry is matched on dropclassid equal to the
                        // selected class id and on subjectid; the !! below throws if no entry
                        // matches.
                        val homeworkModel = app.teacher!!.subjects!!
                            .firstOrNull {
                                it.dropclassid == selectedClass!!.classid && it.subjectid == selectedSubject!!.subjectid
                            }

                        selectedSubject!!.classname =
                            selectedClass!!._class!! + " " + selectedClass!!.section!!
                        (requireActivity() as DashboardActivity).showHomework(homeworkModel!!)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // The error body is read as a JSON object whose every value is an array of
                    // messages. All messages are joined with spaces into one toast. Any other
                    // body shows the status's reason phrase instead.
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.charStream().readText())
                        val keys = jObjError.keys()
                        val messageList: MutableList<Any?> = ArrayList()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val messageArray = jObjError.getJSONArray(key)
                            messageList.addAll(Utilities.toList(messageArray) as ArrayList<String>)
                        }
                        Utilities.makeToast(messageList.joinToString(" "))
                    } catch (e: JSONException) {
                        Utilities.makeToast(response.message())
                    }
                }
            }

            override fun failure(call: Call<Any>, t: Throwable?) {
                // A network failure is only logged, so the user sees no message.
                Log.e(AddHomeworkFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    /**
     * Every field is checked, with no early return, so all empty fields get their "Required" error
     * together and filled ones have old errors cleared.
     */
    private fun validate(): Boolean {
        var success = true
        if (!Utilities.has(selectedClass)) {
            mView.findViewById<TextView>(R.id.select_class_dd).error = "Required"
            success = false
        } else {
            mView.findViewById<TextView>(R.id.select_class_dd).error = null
        }
        if (!Utilities.has(selectedSubject)) {
            mView.findViewById<TextView>(R.id.select_subject_dd).error = "Required"
            success = false
        } else {
            mView.findViewById<TextView>(R.id.select_subject_dd).error = null
        }
        if (!Utilities.has(mView.findViewById<TextView>(R.id.title_et).text.toString())) {
            mView.findViewById<TextView>(R.id.title_et).error = "Required"
            success = false
        } else {
            mView.findViewById<TextView>(R.id.title_et).error = null
        }
        if (!Utilities.has(mView.findViewById<TextView>(R.id.desc_et).text.toString())) {
            mView.findViewById<TextView>(R.id.desc_et).error = "Required"
            success = false
        } else {
            mView.findViewById<TextView>(R.id.desc_et).error = null
        }
        return success
    }

    private val pickerListener =
        DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, month: Int, day: Int ->
            val cal = Calendar.getInstance()
            cal[year, month] = day
            // Only the date label changes; the chosen date is kept in no field of this class.
            mView.findViewById<TextView>(R.id.date).text = Utilities.dateFormat(cal, "dd MMM yyyy")
        }

    /**
     * Shows "class section" for the chosen class and clears any earlier validation error; with no
     * class it shows the placeholder.
     */
    private fun setClassName() {
        if (Utilities.has(selectedClass)) {
            mView.findViewById<TextView>(R.id.select_class_dd).text =
                selectedClass!!._class + " " + selectedClass!!.section
            mView.findViewById<TextView>(R.id.select_class_dd).error = null
        } else mView.findViewById<TextView>(R.id.select_class_dd).text =
            "Select Class"
    }

    /**
     * Shows the subject name and clears its error, or the placeholder when no subject is chosen.
     */
    private fun setSubjectName() {
        if (Utilities.has(selectedSubject)) {
            mView.findViewById<TextView>(R.id.select_subject_dd).text =
                selectedSubject!!.subjects
            mView.findViewById<TextView>(R.id.select_subject_dd).error = null
        } else mView.findViewById<TextView>(R.id.select_subject_dd).text =
            "Select Subject"
    }

    /**
     * Builds the adapter and a three-column grid on the first call; later calls reuse the adapter,
     * give it the current list and redraw it.
     */
    fun setAttachmentAdapter() {
        val rv = mView.findViewById<RecyclerView>(R.id.files_rv)
        if (!Utilities.has(fileList)) {
            fileList = ArrayList()
        }
        if (!Utilities.has(itemsAdapter)) {
            itemsAdapter =
                AddAttachmentAdapter(requireActivity(), fileList,
                    2, object : RecyclerViewCallback {
                        override fun onClick(position: Int) {
                            // Uploaded files are deleted on the server first
                            if (Utilities.has(fileList[position].elementID)) {
                                removeOnlineAttachment(fileList[position], GenericCallback { option, t ->
                                    fileList.removeAt(position)
                                    setAttachmentAdapter()
                                })
                            } else {
                                fileList.removeAt(position)
                                setAttachmentAdapter()
                            }
                        }

                        override fun onLongClick(position: Int) {}
                    }
                )
            rv.adapter = itemsAdapter
            rv.layoutManager = GridLayoutManager(activity, 3)
        } else {
            itemsAdapter!!.setmDataList(fileList)
            itemsAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Deletes one uploaded attachment by its id and calls back only after a 2xx response. validate
     * runs first, so no delete is sent while any required field is empty.
     */
    fun removeOnlineAttachment(
        fileModel: FileModel,
        callback: GenericCallback
    ) {
        if (!validate()) return
        val call = RetrofitClient.retrofitApi!!.deleteFileHomework(fileModel.id)
        call.enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
            override fun response(call: Call<Any>, response: Response<Any>?) {
                val responseCode = "" + response!!.code()
                if (responseCode.startsWith("2")) {
                    try {
                        val data = response.body() as LinkedTreeMap<String, String>
                        Utilities.makeToast(data["message"] as String)
                        // The callback runs only here, after the success message, so the caller
                        // changes its list only on success.
                        callback.callback(0, null)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // Errors are turned into a toast the same way as in createHomework: the arrays
                    // under every key are joined, or the reason phrase is shown if the body is not
                    // such JSON.
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.charStream().readText())
                        val keys = jObjError.keys()
                        val messageList: MutableList<Any?> = ArrayList()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val messageArray = jObjError.getJSONArray(key)
                            messageList.addAll(Utilities.toList(messageArray) as ArrayList<String>)
                        }
                        Utilities.makeToast(messageList.joinToString(" "))
                    } catch (e: JSONException) {
                        Utilities.makeToast(response.message())
                    }
                }
            }

            override fun failure(call: Call<Any>, t: Throwable?) {
                // Like the save call, a failed delete is only logged and the list is left
                // unchanged.
                Log.e(AddHomeworkFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    /**
     * Adds each picked file to the end of fileList and refreshes the grid; the picker must deliver
     * a FileModel, or the cast throws.
     */
    var filePickCallback: GenericCallback = GenericCallback { _: Int, obj: Any? ->
        if (!Utilities.has(fileList)) {
            fileList = ArrayList()
        }
        fileList.add(obj as FileModel)
        setAttachmentAdapter()
    }

    override fun onDestroyView() {
        // Resetting the flag lets the next view of this fragment run its one-time setup again.
        super.onDestroyView()
        isFirst = true
    }
}
