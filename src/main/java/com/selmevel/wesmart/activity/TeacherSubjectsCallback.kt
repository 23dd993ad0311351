/*
 * Stores a teacher's subjects on the app-wide teacher object and refreshes the dashboard's subject
 * adapter. A non-empty reply is copied into a mutable list, sorted case-insensitively by
 * "classname-subjects" and saved as an unmodifiable view. An empty reply becomes a fresh empty
 * list. Unlike the student reply, no homework request follows.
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

internal class TeacherSubjectsCallback(
    context: Context, showProgress: Boolean,
    private val activity: DashboardActivity
) : RetrofitCallBack<Any?>(context, showProgress) {
    override fun response(call: Call<Any?>, response: Response<Any?>) {
        if (("" + response.code()).startsWith("2")) {
            activity.app.teacher?.subjects = response.body() as List<SubjectModel>

            if (Utilities.has(activity.app.teacher?.subjects)) {
                val subjectList = activity.app.teacher?.subjects?.toMutableList()
                // Joining with "-" orders by class name first, then by subject. The comparison is
                // textual, so "10b-physics" sorts before "9a-art" because '1' precedes '9'.
                subjectList!!.sortBy {
                    "${it.classname}-${it.subjects}".lowercase()
                }

                activity.app.teacher?.subjects = Collections.unmodifiableList(subjectList)
            } else {
                activity.app.teacher?.subjects = ArrayList()
            }

            activity.setSubjectAdapter()
        }
    }

    override fun failure(call: Call<Any?>, t: Throwable) {
        Log.e(DashboardActivity::class.java.name, t.message.toString())
    }
}
