/*
 * Receives the dashboard's assignment list, sorts it so the latest start date comes first, and
 * only then asks the DashboardActivity to set its assignment adapter, so the adapter sees the
 * sorted order.
 */
package com.selmevel.wesmart.activity

import android.content.Context
import android.util.Log

import com.selmevel.wesmart.datamodel.AssignmentModel
import com.selmevel.wesmart.retrofit.RetrofitCallBack

import java.util.Collections

import retrofit2.Call
import retrofit2.Response

internal class AssignmentCallback(
    context: Context?, showProgress: Boolean,
    private val activity: DashboardActivity
) : RetrofitCallBack<Any?>(context, showProgress) {
    override fun response(call: Call<Any?>, response: Response<Any?>) {
        if (("" + response.code()).startsWith("2")) {
            activity.assignmentList = response.body() as List<AssignmentModel>

            // Newest start date first
            Collections.sort(activity.assignmentList) { o1, o2 ->
                o2.start!!.compareTo(
                    o1.start
                )
            }

            activity.setAssignmentAdapter()
        }
    }

    override fun failure(call: Call<Any?>, t: Throwable) {
        Log.e(DashboardActivity::class.java.name, t.message.toString())
    }
}
