/*
 * Provides a screen for writing a broadcast message to one or more of the teacher's classes, with
 * file attachments, and sends it either as a new broadcast or as an edit of an existing one. When
 * the view first resumes, the child file picker is wired to filePickCallback, and the fields are
 * prefilled from broadcastModel if one was given. Chosen classes live in selectedClass and
 * attachments in fileList. The class dropdown, the picker and the attachment grid all write to
 * these two lists, while validate and createBroadcast read them. Sending builds multipart parts
 * from the form, then reports option 0 to callback and goes back once the server accepts.
 */
package com.selmevel.wesmart.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.BaseActivity
import com.selmevel.wesmart.adapter.AddAttachmentAdapter
import com.selmevel.wesmart.datamodel.BroadcastModel
import com.selmevel.wesmart.datamodel.ClassModel
import com.selmevel.wesmart.datamodel.DDModel
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.dialog.DropdownDialog
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities

import java.util.Collections

import kotlin.io.readText

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

/**
 * broadcastModel sets the mode. When Utilities.has accepts it, its fields prefill the form and
 * sending edits it; otherwise a new broadcast is created. callback hears option 0 after a
 * successful send.
 */
class AddBroadcastFragment(var broadcastModel: BroadcastModel?, val callback: GenericCallback) : BaseFragment() {
    val app: ApplicationClass = ApplicationClass.instance
    private var itemsAdapter: AddAttachmentAdapter? = null
    /**
     * Holds the recipient classes. setData and the dropdown replace this list as a whole rather
     * than editing it in place.
     */
    var selectedClass: List<ClassModel> = ArrayList()
    /**
     * Holds the attachments shown in the grid. Entries with an elementID are already on the
     * server; the rest are uploaded from their fileUri when sending.
     */
    var fileList: ArrayList<FileModel> = ArrayList()
    // Setup in onResume runs only once for each view of this fragment
    private var isFirst = true
    /**
     * Receives each FileModel picked in the child FilePickerFragment, appends it to fileList and
     * redraws the grid, so picks add up rather than replace earlier ones.
     */
    var filePickCallback: GenericCallback = object : GenericCallback {
        override fun callback(option: Int, o: Any?) {
            if (!Utilities.has(fileList))
                fileList = ArrayList()
            fileList.add(o as FileModel)
            setAttachmentAdapter()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.add_feed, container, false)
        return mView
    }

    override fun onResume() {
        super.onResume()

        // isFirst stops the listeners and data from being set up again each time the fragment
        // resumes; it is reset when the view goes, so a new view is set up again.
        if (isFirst) {
            // The picker is a child fragment looked up by id in this view's layout, and the !!
            // cast throws if it is not there.
            val filePickerFragment = childFragmentManager.findFragmentById(R.id.file_picker_fragement)!! as FilePickerFragment
            filePickerFragment.callback = filePickCallback
            initView()
            isFirst = false
        }
    }

    private fun initView() {
        listen(R.id.select_class_dd)
        listen(R.id.send_btn)
        // Listeners are set first, and the form is prefilled only in edit mode.
        if (Utilities.has(broadcastModel))
            setData()
    }

    private fun setData() {
        mView.findViewById<TextView>(R.id.title_et).text = broadcastModel!!.title
        mView.findViewById<TextView>(R.id.feed_et).text = broadcastModel!!.message

        val classes = app.teacher?.classes?.toMutableList()
        // Each recipient in broadcastModel.to is matched to the teacher's class with the same
        // classid, and recipients with no match drop out. Sorting uses the text "class-section"
        // compared character by character, so "10-A" comes before "9-B".
        selectedClass = broadcastModel!!.to!!
            .flatMap { recipient ->
                classes!!.filter { recipient.classid == it.classid }
            }
            .sortedBy { "${it._class}-${it.section}" }

        if (Utilities.has(broadcastModel!!.files)) {
            // Copying into a new ArrayList means later removals from the grid do not change the
            // list inside broadcastModel.
            fileList = ArrayList(broadcastModel!!.files!!)
        }

        setSelectedClassData()
        setAttachmentAdapter()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_icon -> requireActivity().onBackPressed()
            R.id.select_class_dd -> {
                val ddList = ArrayList<DDModel>()
                val classes = app.teacher?.classes?.toMutableList()
                // Uses the same sort key as setData, so the dropdown order matches the order of
                // the label.
                if (classes!!.size > 1) {
                    classes!!.sortBy { it._class + "-" + it.section }
                }
                for (c in classes) {
                    // Each entry starts checked when selectedClass already contains that class.
                    ddList.add(DDModel(c._class + " " + c.section, selectedClass.contains(c), c))
                }

                val ddDialog: DialogFragment = DropdownDialog(object : GenericCallback {
                    override fun callback(option: Int, o: Any?) {
                        // Option 0 brings a single ClassModel and only shows a toast. Option 1
                        // brings the list of checked classes, which replaces selectedClass and
                        // refreshes the label.
                        if (option == 0) {
                            val c = o as ClassModel
                            Utilities.makeToast(c._class + " " + c.section)
                        } else if (option == 1) {
                            selectedClass = o as ArrayList<ClassModel>
                            setSelectedClassData()
                        }
                    }
                }, "Select Class", ddList, true)
                (activity as BaseActivity).addDialogFragment(ddDialog, "SELECT_SUBJECT",false)
            }
            R.id.send_btn -> {
                createBroadcast()
            }
        }
    }

    private fun setSelectedClassData() {
        if (Utilities.has(selectedClass)) {
            // For classes 5 A and 6 B the label reads "5 A, 6 B". Clearing error removes any
            // Required mark that validate set.
            mView.findViewById<TextView>(R.id.select_class_dd).text =
                selectedClass.map { "${it._class} ${it.section}" }.joinToString(", ")
            mView.findViewById<TextView>(R.id.select_class_dd).error = null
        } else
            mView.findViewById<TextView>(R.id.select_class_dd).text = "Select Class"
    }

    fun setAttachmentAdapter() {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.files_rv)
        if (!Utilities.has(fileList)) {
            fileList = ArrayList()
        }
        // The adapter is built once and kept. Later calls hand it the current fileList, which may
        // be a different list object after setData, and then redraw.
        if (!Utilities.has(itemsAdapter)) {
            itemsAdapter =
                AddAttachmentAdapter(requireActivity(), fileList, 1, object : RecyclerViewCallback {
                    override fun onClick(position: Int) {
                        // Tapping an attachment removes it. One already on the server (it has an
                        // elementID) is deleted there first and leaves fileList only after the
                        // request succeeds; a local one leaves at once.
                        if (Utilities.has(fileList[position].elementID)) {
                            removeOnlineAttachment(fileList[position], object : GenericCallback {
                                override fun callback(option: Int, o: Any?) {
                                    fileList.removeAt(position)
                                    setAttachmentAdapter()
                                }
                            })
                        } else {
                            fileList.removeAt(position)
                            setAttachmentAdapter()
                        }
                    }

                    override fun onLongClick(position: Int) {

                    }
                })
            recyclerView.adapter = itemsAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 3)
        } else {
            itemsAdapter!!.setmDataList(fileList)
            itemsAdapter!!.notifyDataSetChanged()
        }
    }

    private fun removeOnlineAttachment(fileModel: FileModel, callback: GenericCallback) {
        // The delete request is sent only when validate passes, and validate also marks any empty
        // field.
        if (!validate())
            return
        val id = fileModel.id

        val retrofitCall: Call<Any> = RetrofitClient.retrofitApi!!.deleteFileBroadcast(id)
        retrofitCall.enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
            public override fun response(call: Call<Any>?, jsonResponse: Response<Any>?) {
                // Any 2xx status counts as success; for example, 200 and 204 both become strings
                // that begin with "2".
                if (("" + jsonResponse!!.code()).startsWith("2")) {
                    try {
                        // With Any as the response type, the JSON body arrives as a map, and its
                        // "message" entry is shown.
                        val res = jsonResponse.body() as LinkedTreeMap<String, String>?
                        Utilities.makeToast(res!!["message"])
                        callback.callback(0, null)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // The error body is read as a JSON object whose every value is an array of
                    // messages; all arrays are joined with spaces into one toast. Any other body
                    // shows the status's reason phrase instead.
                    try {
                        val jObjError = JSONObject(jsonResponse.errorBody()!!.charStream().readText())
                        val itemIterator: Iterator<*> = jObjError.keys()
                        val errorList = ArrayList<Any>()
                        while (itemIterator.hasNext()) {
                            val a = jObjError.getJSONArray(itemIterator.next() as String)
                            errorList.addAll(Utilities.toList(a) as ArrayList<String>)
                        }
                        Utilities.makeToast(errorList.joinToString(" "))
                    } catch (e: JSONException) {
                        Utilities.makeToast(jsonResponse.message())
                    }
                }
            }

            override fun failure(call: Call<Any>?, t: Throwable?) {
                // Network failures are only logged and callback is not called, so the attachment
                // stays in the list.
                Log.e(AddBroadcastFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    private fun validate() : Boolean {
        var result = true
        // All three checks run even after one fails, so every empty field is marked in one pass,
        // and result ends false if any check failed.
        if (Utilities.has(mView.findViewById<TextView>(R.id.title_et).text.toString()))
            mView.findViewById<TextView>(R.id.title_et).error = null
        else {
            mView.findViewById<TextView>(R.id.title_et).error = "Required"
            result = false
        }

        if (Utilities.has(mView.findViewById<TextView>(R.id.feed_et).text.toString()))
            mView.findViewById<TextView>(R.id.feed_et).error = null
        else {
            mView.findViewById<TextView>(R.id.feed_et).error = "Required"
            result = false
        }

        if (Utilities.has(selectedClass))
            mView.findViewById<TextView>(R.id.select_class_dd).error = null
        else {
            mView.findViewById<TextView>(R.id.select_class_dd).error = "Required"
            result = false
        }
        return result
    }

    private fun createBroadcast() {
        if (!validate())
            return

        val partMap: MutableMap<String, RequestBody> = HashMap()
        if (Utilities.has(broadcastModel))
            // The id is sent only in edit mode, matching the editBroadcast call below.
            partMap["id"] = Utilities.createPartFromString(broadcastModel!!.id.toString())
        partMap["schoolid"] = Utilities.createPartFromString(app.teacher!!.schoolid.toString())
        partMap["teacherid"] = Utilities.createPartFromString(app.teacher!!.id.toString())
        partMap["title"] = Utilities.createPartFromString(mView.findViewById<TextView>(R.id.title_et).text.toString())
        partMap["message"] = Utilities.createPartFromString(mView.findViewById<TextView>(R.id.feed_et).text.toString())
        // Class ids go as a separate array argument, in selectedClass order.
        val selectedClassids = selectedClass.map { it.classid }
            .toTypedArray()

        val listOfFiles: MutableList<MultipartBody.Part> = mutableListOf<MultipartBody.Part>()
        // fileParts is a read-only view of listOfFiles, so its size grows with each added part:
        // two new files are named file[0] and file[1]. A file whose part comes back null adds
        // nothing and does not use up an index.
        val fileParts = Collections.unmodifiableList(listOfFiles)
        // Only files not yet uploaded (no elementID) are sent
        for (f in fileList.filter{ !Utilities.has(it.elementID) }) {
            val fileBody = Utilities.prepareFilePart(requireActivity(), "file[" + fileParts!!.size + "]", f.fileUri!!)
            fileBody?.let { listOfFiles.add(it) }
        }

        val retrofitCall = if (Utilities.has(broadcastModel)) {
            // The edit and create endpoints take the same three arguments and differ only in
            // whether partMap carries the id.
            RetrofitClient.retrofitApi!!.editBroadcast(partMap, fileParts, selectedClassids)
        } else {
            RetrofitClient.retrofitApi!!.createBroadcast(partMap, fileParts, selectedClassids)
        }
        retrofitCall.enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
            public override fun response(call: Call<Any>?, jsonResponse: Response<Any>?) {
                // The reply can arrive after the fragment has left its activity, and returning
                // here keeps requireActivity below from throwing.
                if (!isAdded) return
                if (("" + jsonResponse!!.code()).startsWith("2")) {
                    try {
                        val res = jsonResponse.body() as LinkedTreeMap<String, String>?
                        Utilities.makeToast(res!!["message"])
                        callback.callback(0,null)
                        // callback is told first, and then the screen closes through the back
                        // action.
                        requireActivity().onBackPressed()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        // For a body such as {"title":["too long"],"message":["empty"]}, the toast
                        // reads "too long empty", with keys in the order keys() yields them.
                        val jObjError = JSONObject(jsonResponse.errorBody()!!.charStream().readText())
                        val itemIterator: Iterator<*> = jObjError.keys()
                        val errorList = ArrayList<Any>()
                        while (itemIterator.hasNext()) {
                            val a = jObjError.getJSONArray(itemIterator.next() as String)
                            errorList.addAll(Utilities.toList(a) as ArrayList<String>)
                        }
                        Utilities.makeToast(errorList.joinToString(" "))
                    } catch (e: JSONException) {
                        Utilities.makeToast(jsonResponse.message())
                    }
                }
            }

            override fun failure(call: Call<Any>?, t: Throwable?) {
                // Failures are only logged, and the form stays open with its contents, so the user
                // can press send again.
                Log.e(AddBroadcastFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    /**
     * Pairs with onResume: the next view inflates a new layout, so the picker lookup, listeners
     * and prefill must run on it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the flag lets the next view of this fragment run its one-time setup.
        isFirst = true
    }

}
