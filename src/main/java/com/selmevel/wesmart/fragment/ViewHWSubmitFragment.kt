/*
 * Shows a teacher one homework submission: its title, the submitted text, its attachments in a
 * three-column grid, and a switch that controls whether the homework may be resubmitted. The view
 * is inflated and bound only on the first onCreateView of an instance. The isFirst flag guards
 * this, and onDestroy resets it. Each toggle of the switch sends the new status to the server.
 * Success messages and error texts are shown as toasts, while network failures are only logged.
 */
package com.selmevel.wesmart.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.adapter.AddAttachmentAdapter
import com.selmevel.wesmart.datamodel.FileModel
import com.selmevel.wesmart.datamodel.HWSubmissionModel
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.has
import com.selmevel.wesmart.utils.makeToast
import com.selmevel.wesmart.utils.toList
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * homework supplies everything shown. Its id goes with status updates, and its homeworkid goes to
 * the attachment adapter.
 */
class ViewHWSubmitFragment (val homework: HWSubmissionModel): BaseFragment() {
    /**
     * Kept per instance: the view is inflated only once until the fragment is destroyed.
     */
    var isFirst = true


    val app = ApplicationClass.instance
    private var itemsAdapter: AddAttachmentAdapter? = null

    /**
     * Starts empty and is replaced by a copy of homework.files when that list passes has().
     */
    var fileList: ArrayList<FileModel> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the fragment comes back from the back stack, onCreateView runs again and returns
        // the view that is already bound, so the adapter and switch state are kept.
        if (isFirst) {
            mView = inflater.inflate(R.layout.submitted_hw_teacher, container, false)
            initView()
            isFirst = false
        }
        return mView
    }

    private fun initView() {
        listen(R.id.back_icon)


        if (homework.has()){
            setData()
        }

    }

    private fun setData(){
        mView.findViewById<TextView>(R.id.hw_title).text = homework.title
        mView.findViewById<TextView>(R.id.hw_submitted).text = homework.homework
        // The checked state is set before the listener is attached below, so showing the stored
        // value does not send a request.
        mView.findViewById<SwitchCompat>(R.id.submit_btn).isChecked = homework.resubmitable == 1

        mView.findViewById<SwitchCompat>(R.id.submit_btn).setOnCheckedChangeListener{ _, isChecked ->
            resubmitStatusUpdate(isChecked)
        }

        if (homework.files.has()) fileList = ArrayList(homework.files!!)
        setAttachmentAdapter()


    }

    private fun resubmitStatusUpdate(status: Boolean){

        val retrofitApi = RetrofitClient.retrofitApi!!
        // The switch state is sent as 1 or 0, the same encoding that resubmitable == 1 reads.
        val call: Call<Any> = retrofitApi.hwResubmitStatusUpdate(homework.id, if (status) 1 else 0)
        call.enqueue(object : RetrofitCallBack<Any?>(requireActivity(), true) {


            override fun response(call: Call<Any?>?, response: Response<Any?>?) {
                // Any 2xx code counts as success; for example, 201 becomes "201", which starts
                // with "2".
                if (response!!.code().toString().startsWith("2")) {
                    try {
                        (response.body() as LinkedTreeMap<String, String>)["message"].makeToast()


                    } catch (jsonException: JSONException) {
                        jsonException.printStackTrace()
                    }
                } else {
                    try {
                        // The error body is read as a JSON object whose keys each map to an array
                        // of strings. All the strings are joined with spaces, so
                        // {"a":["x"],"b":["y"]} gives "x y".
                        val errorData = JSONObject(response.errorBody()!!.charStream().readText())
                        val keySet = errorData.keys()
                        val list = ArrayList<String>()
                        keySet.forEach { list.addAll(errorData.getJSONArray(it).toList() as ArrayList<String>) }
                        list.joinToString(" ").makeToast()
                    } catch (jsonException: JSONException) {
                        // If the error body does not have that shape, the HTTP status message is
                        // shown instead.
                        response.message().makeToast()
                    }
                }
            }

            override fun failure(call: Call<Any?>?, t: Throwable?) {
                // Only logged; the switch stays where the user left it.
                Log.e(ViewHWSubmitFragment::class.java.name, t!!.message.toString())

            }

        }
        )

    }





    private fun setAttachmentAdapter() {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.files_rv)
        if (!fileList.has()) fileList = ArrayList()
        // The first call builds the adapter with remove buttons hidden and a three-column grid.
        // Later calls only swap in the list and refresh it.
        if (!itemsAdapter.has()) {
            itemsAdapter = AddAttachmentAdapter(requireActivity(), fileList, 3, null).also {
                it.mElementId = homework.homeworkid
                it.hideRemoveBtn = true
            }
            recyclerView.adapter = itemsAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 3)
        } else {
            itemsAdapter!!.setmDataList(fileList)
            itemsAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.back_icon ->{
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets the flag back as it was before the first inflation.
        isFirst = true
    }
}
