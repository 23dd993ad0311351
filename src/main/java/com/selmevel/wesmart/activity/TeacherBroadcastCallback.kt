/*
 * Handles the teacher broadcast reply for the feed card. A success list is stored in
 * teacherBroadcastList. An empty list clears the card with null; otherwise the list is sorted by
 * created_at descending and its first, newest item fills the card. A failed call is only logged.
 */
package com.selmevel.wesmart.activity

import android.content.Context
import android.util.Log

import com.selmevel.wesmart.datamodel.BroadcastModel
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.utils.Utilities

import java.util.Collections

import retrofit2.Call
import retrofit2.Response

internal class TeacherBroadcastCallback(
    showProgress: Boolean,
    private val activity: DashboardActivity,
    context: Context
) : RetrofitCallBack<Any?>(context, showProgress) {
    override fun response(call: Call<Any?>, response: Response<Any?>) {
        if (("" + response.code()).startsWith("2")) {
            activity.teacherBroadcastList = response.body() as List<BroadcastModel>

            if (!Utilities.has(activity.teacherBroadcastList)) {
                activity.setFeedCard(null)
                return
            }

            // Each broadcast must carry a creation time, as o2.created_at is dereferenced with !!.
            Collections.sort(activity.teacherBroadcastList) { o1, o2 ->
                o2.created_at!!.compareTo(o1.created_at)
            }

            activity.setFeedCard(activity.teacherBroadcastList!![0])
        }
    }

    override fun failure(call: Call<Any?>, t: Throwable) {
        Log.e(DashboardActivity::class.java.name, t.message.toString())
    }
}
