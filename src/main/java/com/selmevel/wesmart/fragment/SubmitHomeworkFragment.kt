/*
 * Shows a homework's title, lets a student type an answer and attach files, and sends both to the
 * server as one multipart request. On the first resume it wires the child file picker to
 * filePickCallback, registers the send and back buttons, and fetches any earlier submission, whose
 * text and files setData then puts on screen. fileList is the shared state: picked files are
 * appended to it, a loaded submission's files replace it, and the grid adapter is rebuilt or
 * refreshed from it after each change. Entries carrying an elementID are removed through a server
 * call, and only entries without one are uploaded on send.
 */
package com.selmevel.wesmart.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.adapter.AddAttachmentAdapter
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.datamodel.HomeworkModel
import com.selmevel.wesmart.datamodel.HomeworkSubmitModel
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.util.Collections

class SubmitHomeworkFragment(var homeworkModel: HomeworkModel) : BaseFragment() {

    /**
     * isFirst belongs to this instance, so the setup in onResume runs once until its view is
     * destroyed.
     */
    var isFirst: Boolean = true

    val app = ApplicationClass.instance
    /**
     * Holds both the files copied from a loaded submission and newly picked files; the adapter and
     * its click callback both read this property, so it may be swapped for a new list.
     */
    var fileList: ArrayList<FileModel> = ArrayList()
    /**
     * Stays null until the fetch succeeds, so removing a listed file with an elementID fails on
     * its !! if no submission was loaded.
     */
    var homeworkSubmitModel: HomeworkSubmitModel? = null
    /**
     * Created once per view by setAttachmentAdapter and cleared in onDestroyView, so a new view
     * gets a fresh adapter bound to its own RecyclerView.
     */
    private var itemsAdapter: AddAttachmentAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.submit_homework, container, false)
        return mView
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            // The picker callback is set before initView so files picked later reach fileList; the
            // !! throws if the layout has no fragment with this id.
            val filePickerFragment =
                childFragmentManager.findFragmentById(R.id.file_picker_fragement) as FilePickerFragment?
            filePickerFragment!!.callback = filePickCallback
            initView()
            isFirst = false
        }
    }

    /**
     * setData runs first so the title shows at once, and runs again when the fetch returns; the
     * fetch is silent, as showProgress is false.
     */
    private fun initView() {
        listen(R.id.send_btn)
        listen(R.id.back_icon)
        setData()
        callStudentHomeworkSubmit(false)
    }

    fun setData() {
        mView.findViewById<TextView>(R.id.hw_title).text = homeworkModel.title
        if (Utilities.has(homeworkSubmitModel)) {
            // A submission with id -1 is treated as having no earlier answer, so the text box
            // keeps what the user typed.
            if (homeworkSubmitModel!!.id != -1)
                mView.findViewById<TextView>(R.id.hw_et).text = homeworkSubmitModel!!.homework
        }
        if (Utilities.has(homeworkSubmitModel)) {
            if (Utilities.has(homeworkSubmitModel!!.files)) {
                // Copies the server files into a new list, replacing any picked files that were
                // already in fileList.
                fileList = ArrayList(homeworkSubmitModel!!.files!!)
                setAttachmentAdapter()
            }
        }

    }

    private fun callStudentHomeworkSubmit(showProgress: Boolean) {
        val call: Call<HomeworkSubmitModel> =
            RetrofitClient.retrofitApi!!.studentHomeworkSubmit(
                app.student!!.id.toString(),
                homeworkModel.id.toString()
            )
        call.enqueue(object : RetrofitCallBack<HomeworkSubmitModel>(
            requireContext(),
            showProgress
        ) {
            override fun response(
                call: Call<HomeworkSubmitModel>?,
                response: Response<HomeworkSubmitModel>?
            ) {
                // The screen may have been left before the reply came.
                if (!isAdded) return
                // Prefix test on the code's text: 200 to 299 pass, for example 201 becomes "201"
                // and passes, while 404 does not.
                if (("" + response!!.code()).startsWith("2")) {
                    homeworkSubmitModel = response.body()
                    setData()
                }
            }

            override fun failure(call: Call<HomeworkSubmitModel>?, t: Throwable?) {
                Log.e(SubmitHomeworkFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.send_btn -> submitHomework()
            R.id.back_icon -> requireActivity().onBackPressed()
        }
    }

    fun setAttachmentAdapter() {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.files_rv)

        if (!Utilities.has(fileList)) {
            fileList = ArrayList()
        }

        // The first call builds the adapter with three columns and attaches it; later calls only
        // hand the current list over and redraw.
        if (!Utilities.has(itemsAdapter)) {
            itemsAdapter =
                AddAttachmentAdapter(
                    requireActivity(),
                    fileList,
                    3,
                    object : RecyclerViewCallback {
                        override fun onClick(position: Int) {
                            // position indexes fileList as it is when clicked; for a file with an
                            // elementID the entry is removed only after the server confirms the
                            // delete.
                            if (Utilities.has(fileList[position].elementID)) {
                                removeOnlineAttachment(fileList[position], object : GenericCallback {
                                    override fun callback(option: Int, file: Any?) {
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

            itemsAdapter!!.mElementId = homeworkModel.id

            recyclerView.adapter = itemsAdapter
            recyclerView.layoutManager =
                GridLayoutManager(activity, 3)
        } else {
            itemsAdapter!!.mElementId = homeworkModel.id
            itemsAdapter!!.setmDataList(fileList)
            itemsAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Deleting a file requires a non-empty answer text and a submission whose resubmitable flag is
     * not 0; otherwise it shows an error or toast and no request is sent.
     */
    private fun removeOnlineAttachment(fileModel: FileModel, callback: GenericCallback) {
        if (!validate()) return

        val submission = homeworkSubmitModel!!
        if (submission.resubmitable == 0) {
            Utilities.makeToast("Homework resubmition not allowed. Contact your teacher to allow resubmition of this home work.")
            return
        }

        val call: Call<Any> = RetrofitClient.retrofitApi!!.deleteFileHomeworkSubmit(
            fileModel.id,
            app.student!!.id
        )
        call.enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
            override fun response(
                call: Call<Any>?,
                response: Response<Any>?
            ) {

                // On success the body is parsed by Gson as a map; its message is shown and the
                // callback removes the file from the list.
                if (("" + response!!.code()).startsWith("2")) {
                    try {
                        val res = response.body() as LinkedTreeMap<*, *>
                        Utilities.makeToast(res["message"] as String)
                        callback.callback(0, null)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        // The error body is read as a JSON object whose every key maps to an array
                        // of strings, and all of them are joined with spaces:
                        // {"file":["a","b"],"id":["c"]} gives "a b c". Text that is not in that
                        // shape falls back to the HTTP status message.
                        val obj = JSONObject(response.errorBody()!!.charStream().readText())
                        val arrayList = arrayListOf<String>()
                        obj.keys().forEach {
                            arrayList.addAll(Utilities.toList(obj.getJSONArray(it)) as ArrayList<String>)
                        }
                        Utilities.makeToast(arrayList.joinToString(" "))
                    } catch (e: JSONException) {
                        Utilities.makeToast(response.message())
                    }
                }
            }

            override fun failure(call: Call<Any>?, t: Throwable?) {
                Log.e(
                    SubmitHomeworkFragment::class.java.name,
                    t!!.message.toString()
                )
            }
        })
    }

    /**
     * Marks the answer box with a "Required" error when its text is empty and clears that error
     * otherwise, so it serves as both check and feedback.
     */
    private fun validate(): Boolean {
        val hwEt: TextView = mView.findViewById(R.id.hw_et)

        if (!Utilities.has(hwEt.text.toString())) {
            hwEt.error = "Required"
            return false
        } else {
            hwEt.error = null
            return true
        }
    }

    private fun submitHomework() {
        if (!validate()) return

        // Each field is sent as its own text part, keyed by the names the upload call expects.
        var map: MutableMap<String, RequestBody> = HashMap()
        map.put(
            "homeworkid",
            Utilities.createPartFromString(homeworkModel.id.toString())
        )
        map.put("studentid", Utilities.createPartFromString(app.student!!.id.toString()))
        map.put("homework", Utilities.createPartFromString(mView.findViewById<TextView>(R.id.hw_et).text.toString()))

        val fileParts = ArrayList<MultipartBody.Part>()
        // A read-only view over fileParts, so its size grows as parts are added and the same list
        // is what the request sends.
        val finalFileList = Collections.unmodifiableList(fileParts)
        // Files with an elementID are left out, so only entries without one are uploaded.
        val list = fileList.filter { !Utilities.has(it.elementID) }
        for (fileModel in list) {
            // Parts are numbered by how many have been added so far, so the numbers have no gaps:
            // if the second of three files cannot be prepared, the first and third are sent as
            // file[0] and file[1].
            val file = Utilities.prepareFilePart(requireActivity(), "file[" + finalFileList.size + "]", fileModel.fileUri!!)
            if (file != null) {
                fileParts.add(file)
            }
        }


        val call: Call<Any> = RetrofitClient.retrofitApi!!.submitHomework(
            map,
            finalFileList
        )

        call.enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
            override fun response(
                call: Call<Any>?,
                response: Response<Any>?
            ) {

                if (("" + response!!.code()).startsWith("2")) {
                    try {
                        val responseBody = response.body() as LinkedTreeMap<*, *>
                        Utilities.makeToast(responseBody["message"] as String)
                        // The screen is left only when the body's status is exactly Boolean true;
                        // any other value keeps the user here after the toast.
                        if (responseBody["status"] == true) requireActivity().onBackPressed()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val obj = JSONObject(response.errorBody()!!.charStream().readText())
                        val arrayList = arrayListOf<String>()
                        obj.keys().forEach {
                            arrayList.addAll(Utilities.toList(obj.getJSONArray(it)) as ArrayList<String>)
                        }
                        Utilities.makeToast(arrayList.joinToString(" "))
                    } catch (e: JSONException) {
                        Utilities.makeToast(response.message())
                    }
                }
            }

            override fun failure(call: Call<Any>?, t: Throwable?) {
                Log.e(SubmitHomeworkFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the flag so a recreated view runs its setup again, with an adapter of its own.
        isFirst = true
        itemsAdapter = null
    }

    /**
     * Receives each file from the picker, appends it and redraws, so picked files show at once but
     * are only uploaded on send.
     */
    var filePickCallback: GenericCallback = object : GenericCallback {
        override fun callback(option: Int, file: Any?) {
            if (!Utilities.has(fileList)) {
                fileList = ArrayList()
            }
            fileList.add(file as FileModel)
            setAttachmentAdapter()
        }
    }
}
