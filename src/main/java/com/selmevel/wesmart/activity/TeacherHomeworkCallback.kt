/*
 * Fills HomeworkFragment's shared homeworkList from a success reply, sorted by createdAt
 * descending, then notifies the optional GenericCallback with 0 and null. Unlike the student
 * reply, it holds no activity and builds no subject badges. Failures are only logged under
 * DashboardActivity's class name.
 */
package com.selmevel.wesmart.activity

import android.content.Context
import android.util.Log

import com.selmevel.wesmart.datamodel.HomeworkModel
import com.selmevel.wesmart.fragment.HomeworkFragment
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.utils.Utilities

import java.util.Collections

import retrofit2.Call
import retrofit2.Response

internal class TeacherHomeworkCallback(
    showProgress: Boolean,
    private val callback: GenericCallback?,
    context: Context
) : RetrofitCallBack<Any?>(context, showProgress) {
    override fun response(call: Call<Any?>, response: Response<Any?>) {
        if (("" + response.code()).startsWith("2")) {
            HomeworkFragment.homeworkList = response.body() as List<HomeworkModel>

            // The list is sorted in place before the callback fires, so listeners read it newest
            // first; each item needs a non-null createdAt.
            Collections.sort(
                HomeworkFragment.homeworkList
            ) {
                    o1, o2 -> o2.createdAt!!.compareTo(o1.createdAt)
            }

            if (Utilities.has(callback)) {
                callback!!.callback(0, null)
            }
        }
    }

    override fun failure(call: Call<Any?>, t: Throwable) {
        Log.e(DashboardActivity::class.java.name, t.message.toString())
    }
}
