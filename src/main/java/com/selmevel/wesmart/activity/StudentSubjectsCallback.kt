/*
 * Loads a student's subjects into the app-wide student object, then chains the homework request
 * and refreshes the subject adapter. A non-empty reply is copied, sorted and stored read-only
 * before callStudentHomework runs with no progress indicator. An empty reply is replaced by a new
 * empty list. setSubjectAdapter runs in both cases.
 */
package com.selmevel.wesmart.activity

import android.content.Context
import android.util.Log

import com.selmevel.wesmart.datamodel.SubjectModel
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.utils.Utilities

import java.util.ArrayList
import java.util.Collections

import retrofit2.Call
import retrofit2.Response

internal class StudentSubjectsCallback(
    context: Context, showProgress: Boolean,
    private val activity: DashboardActivity
) : RetrofitCallBack<Any?>(context, showProgress) {
    override fun response(call: Call<Any?>, response: Response<Any?>) {
        if (("" + response.code()).startsWith("2")) {
            activity.app.student?.subjects = response.body() as List<SubjectModel>

            if (Utilities.has(activity.app.student?.subjects)) {
                val subjectList = activity.app.student?.subjects?.toMutableList()
                // Keys are lowercased "classname-subjects", so "7A-Math" and "7a-art" compare as
                // "7a-math" and "7a-art", and Art comes first whatever the case.
                subjectList!!.sortBy {
                    "${it.classname}-${it.subjects}".lowercase()
                }

                activity.app.student?.subjects = Collections.unmodifiableList(subjectList)

                activity.callStudentHomework(activity, null, false)
            } else {
                activity.app.student?.subjects = ArrayList()
            }

            activity.setSubjectAdapter()
        }
    }

    override fun failure(call: Call<Any?>, t: Throwable) {
        Log.e(DashboardActivity::class.java.name, t.message.toString())
    }
}
