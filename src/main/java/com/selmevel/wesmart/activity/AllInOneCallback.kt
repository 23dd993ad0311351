/*
 * Handles the dashboard's all-in-one reply: on a success status it stores the body on the
 * DashboardActivity, and when that body carries a permission it saves the permission's value under
 * the "chat" key through SharedPreference. A failed call is only logged under the activity's class
 * name.
 */
package com.selmevel.wesmart.activity

import android.content.Context
import android.util.Log

import com.selmevel.wesmart.datamodel.AllInOneModel
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.utils.SharedPreference
import com.selmevel.wesmart.utils.Utilities

import retrofit2.Call
import retrofit2.Response

internal class AllInOneCallback(
    context: Context?, showProgress: Boolean,
    private val activity: DashboardActivity
) : RetrofitCallBack<AllInOneModel?>(context, showProgress) {
    override fun response(call: Call<AllInOneModel?>, response: Response<AllInOneModel?>) {
        // The code is turned into text and tested for a leading "2", so 200 passes while 304 or
        // 404 leave the stored model untouched.
        if (("" + response.code()).startsWith("2")) {
            activity.allInOneModel = response.body()
            if (Utilities.has(activity.allInOneModel)) {
                val permissions = activity.allInOneModel?.permission
                if (permissions != null) {
                    SharedPreference.setDefaults("chat", permissions.value, activity)
                }
            }
        }
    }

    override fun failure(call: Call<AllInOneModel?>, t: Throwable) {
        Log.e(DashboardActivity::class.java.name, t.message.toString())
    }
}
