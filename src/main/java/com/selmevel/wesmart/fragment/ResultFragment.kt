/*
 * Shows the logged-in student's exam results on a screen reached from elsewhere in the app. On the
 * first resume of each view it asks the server for the results of the student id held by the
 * application instance. On a 2xx response with a body it fills the header fields and builds one
 * inflated row per term, each holding its own subject rows. The class name comes from the
 * application's student and the other header values from the response. Failures are only logged.
 * mView must be set in onCreateView before onResume uses it.
 */
package com.selmevel.wesmart.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.ResultModel
import com.selmevel.wesmart.datamodel.SubjectResult
import com.selmevel.wesmart.datamodel.TermResult
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities
import retrofit2.Call
import retrofit2.Response
import java.text.DecimalFormat

class ResultFragment : BaseFragment() {
    private val app = ApplicationClass.instance

    /**
     * Per instance, reset in onDestroyView, so the fetch and rows run once per view, not on every
     * resume.
     */
    var isFirst = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mView = inflater.inflate(R.layout.fragment_student_result, container, false)
        return mView
    }

    private fun initView() {
        mView.findViewById<View>(R.id.back_icon).setOnClickListener(this)

        callResult(requireActivity(), true)
    }

    private fun callResult(context: Context, showProgress: Boolean) {
        val call = RetrofitClient.retrofitApi
            ?.studentResult("${app.student!!.id}")
        call?.enqueue(object : RetrofitCallBack<ResultModel>(context, showProgress) {
            override fun response(call: Call<ResultModel>?, response: Response<ResultModel>?) {
                // Success is tested by the text of the status code, so 200 or 204 pass and 404
                // does not; non-2xx responses are silently dropped.
                if ("${response!!.code()}".startsWith("2")) {
                    val model = response.body()
                    if (Utilities.has(model)) {
                        setData(model!!)
                    }
                }
            }

            override fun failure(call: Call<ResultModel>?, t: Throwable?) {
                // A failure without a message is logged as "null".
                Log.e(ResultFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    /**
     * resultModel and its student must be non-null; after the first !! the compiler treats
     * resultModel as non-null, so later lines skip the safe call.
     */
    fun setData(resultModel: ResultModel?) {
        setHeader(R.id.name, resultModel?.student!!.name)
        setHeader(R.id.class_name, app.student!!._class)
        setHeader(R.id.roll_no, resultModel.student!!.rollno.toString())
        setHeader(R.id.parent_name, resultModel.student!!.parentname)
        setHeader(R.id.admission_no, resultModel.student!!.admissionnumber)
        setBody(resultModel)
    }

    private fun setBody(resultModel: ResultModel) {
        // Term rows are only appended, never cleared, which relies on setBody running once per
        // fresh view.
        val body = mView.findViewById<ViewGroup>(R.id.term_body)
        for (result: TermResult in resultModel.result!!) {
            // Inflating against body without attaching lets the row take body's layout params
            // before addView adds it.
            val row = LayoutInflater.from(context)
                .inflate(R.layout.result_layout, body, false)
            body.addView(row)
            // The pattern always prints two decimals, for example 87.5 becomes "87.50".
            val format = DecimalFormat("##.00")
            // A null obtained or total throws here and stops the remaining terms from being drawn.
            val percentage = format.format((result.obtained!! / result.total!!) * 100)
            row.findViewById<TextView>(R.id.term).text = result.name
            row.findViewById<TextView>(R.id.grade).text = "Total: ${format.format(result.obtained)}"
            row.findViewById<TextView>(R.id.percentage).text = "Percentage: $percentage %"

            val resultBody = row.findViewById<ViewGroup>(R.id.body)
            // Each subject becomes a cell inside this term's own body container, not in term_body.
            for (resultItem: SubjectResult in result.resultitems) {
                val cell = LayoutInflater.from(context)
                    .inflate(R.layout.result_body_row, resultBody, false)
                resultBody.addView(cell)
                cell.findViewById<TextView>(R.id.subject).text = resultItem.subject
                cell.findViewById<TextView>(R.id.marks).text = "${resultItem.marks}"
            }
        }
    }

    /**
     * layoutId must name a ViewGroup whose child at index 1 is a TextView; a missing value shows
     * "-".
     */
    private fun setHeader(layoutId: Int, value: String?) {
        if (Utilities.has(value)) {
            mView.findViewById<ViewGroup>(layoutId).getChildAt(1)
                .let { (it as TextView).text = value }
        } else {
            mView.findViewById<ViewGroup>(layoutId).getChildAt(1)
                .let { (it as TextView).text = "-" }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            initView()
            isFirst = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_icon -> {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting here makes the next view created for this instance fetch and build its rows
        // again.
        isFirst = true
    }
}
