/*
 * Drives the feed card from a student's broadcast reply. It writes into schoolBroadcastList, the
 * same field the school-broadcast reply fills. An empty list clears the card with null; otherwise
 * the list is sorted by created_at descending and the newest item is shown.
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

internal class StudentBroadcastCallback(
    context: Context?,
    showProgress: Boolean,
    private val activity: DashboardActivity
) : RetrofitCallBack<Any?>(context, showProgress) {
    override fun response(call: Call<Any?>, response: Response<Any?>) {
        if (("" + response.code()).startsWith("2")) {
            activity.schoolBroadcastList = response.body() as List<BroadcastModel>

            // Unlike the school reply, no fallback request is made here; an empty list ends at a
            // null card.
            if (!Utilities.has(activity.schoolBroadcastList)) {
                activity.setFeedCard(null)
                return
            }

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
