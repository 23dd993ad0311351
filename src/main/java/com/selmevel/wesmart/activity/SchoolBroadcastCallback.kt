/*
 * Feeds the dashboard feed card from school broadcasts. A success body is stored on the activity.
 * An empty list hands off to callTeacherBroadcast with the same context and progress flag, which
 * is why both are kept as fields. Otherwise the list is sorted newest first and its first entry
 * fills the card.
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

internal class SchoolBroadcastCallback(
    private val context: Context,
    private val showProgress: Boolean,
    private val activity: DashboardActivity
) : RetrofitCallBack<Any?>(context, showProgress) {
    override fun response(call: Call<Any?>, response: Response<Any?>) {
        if (("" + response.code()).startsWith("2")) {
            activity.schoolBroadcastList = response.body() as List<BroadcastModel>

            // No school broadcasts: fall back to the teacher broadcasts
            if (!Utilities.has(activity.schoolBroadcastList)) {
                activity.callTeacherBroadcast(context, showProgress)
                return
            }

            // The sort is by created_at descending, so index 0 is the latest broadcast; every
            // entry must carry a non-null created_at because of the !!.
            Collections.sort(
                activity.schoolBroadcastList
            ) {
                    o1, o2 -> o2.created_at!!.compareTo(o1.created_at)
            }

            activity.setFeedCard(activity.schoolBroadcastList?.get(0))
        }
    }

    override fun failure(call: Call<Any?>, t: Throwable) {
        Log.e(DashboardActivity::class.java.name, t.message.toString())
    }
}
