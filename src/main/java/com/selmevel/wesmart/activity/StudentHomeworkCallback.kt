/*
 * Puts a student's homework into HomeworkFragment's shared homeworkList, sorted newest createdAt
 * first. It then has the DashboardActivity build subject badges, and finally notifies the optional
 * GenericCallback with 0 and null. The badges are built after the sort and before the callback, so
 * both work from the sorted shared list.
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

internal class StudentHomeworkCallback(
    showProgress: Boolean,
    private val activity: DashboardActivity,
    private val callback: GenericCallback?,
    context: Context
) : RetrofitCallBack<Any?>(context, showProgress) {
    override fun response(call: Call<Any?>, response: Response<Any?>) {
        if (("" + response.code()).startsWith("2")) {
            HomeworkFragment.homeworkList = response.body() as List<HomeworkModel>

            Collections.sort(
                HomeworkFragment.homeworkList
            ) {
                    o1, o2 -> o2.createdAt!!.compareTo(o1.createdAt)
            }

            activity.createSubjectBadge()

            // When no callback was given, the refresh ends after the badges.
            if (Utilities.has(callback)) {
                callback!!.callback(0, null)
            }
        }
    }

    override fun failure(call: Call<Any?>, t: Throwable) {
        Log.e(DashboardActivity::class.java.name, t.message.toString())
    }
}
