/*
 * Lets a logged-in user change their password. initView wires the back and submit buttons, and
 * onClick routes submit to changePassword. changePassword runs validate, sends the three field
 * values to the student or teacher endpoint, and handles the reply asynchronously. On a 2xx reply
 * it shows the server message, writes the new password into the stored LOGGED_USER JSON and goes
 * back. Otherwise it collects the error body's message arrays into one toast. Every view lookup
 * goes through mView, so onCreateView must assign it first.
 */
package com.selmevel.wesmart.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.SharedPreference
import com.selmevel.wesmart.utils.Utilities

import java.util.ArrayList
import java.util.HashMap

import kotlin.io.readText

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class ChangePasswordFragment : BaseFragment() {

    /**
     * Supplies appMode for choosing the endpoint and serves as the context for SharedPreference
     * reads and writes.
     */
    val mApp = ApplicationClass.instance

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigned before initView because initView, validate and changePassword all look up views
        // through mView.
        mView = inflater.inflate(R.layout.fragment_change_password, container, false)
        initView()
        return mView
    }

    private fun initView() {
        // The back icon is hidden by default in the layout's shared header, so it is shown here
        // and sent to onClick like the submit button.
        mView.findViewById<View>(R.id.back_icon)!!.visibility = View.VISIBLE
        mView.findViewById<View>(R.id.back_icon)!!.setOnClickListener(this)

        mView.findViewById<View>(R.id.submit_btn)!!.setOnClickListener(this)
    }


    /**
     * Validation of edit text fields.
     */
    private fun validate(): Boolean {

        val password = mView.findViewById<TextView>(R.id.password)!!.text.toString()
        val newPassword = mView.findViewById<TextView>(R.id.new_password)!!.text.toString()
        val confirmPassword = mView.findViewById<TextView>(R.id.confirm_password)!!.text.toString()

        // Each field is checked on its own rather than returning at the first failure, so every
        // empty field gets "Required" at once. Fields that are now filled have any earlier error
        // cleared.
        var isValid = true

        if (!Utilities.has(password)) {
            mView.findViewById<TextView>(R.id.password)!!.error = "Required"
            isValid = false
        } else {
            mView.findViewById<TextView>(R.id.password)!!.error = null
        }

        if (!Utilities.has(newPassword)) {
            mView.findViewById<TextView>(R.id.new_password)!!.error = "Required"
            isValid = false
        } else {
            mView.findViewById<TextView>(R.id.new_password)!!.error = null
        }

        if (!Utilities.has(confirmPassword)) {
            mView.findViewById<TextView>(R.id.confirm_password)!!.error = "Required"
            isValid = false
        } else {
            mView.findViewById<TextView>(R.id.confirm_password)!!.error = null
        }

        return isValid
    }

    /**
     * When Utilities.has rejects the value, for example null, a dash is shown instead.
     */
    fun setText(id: Int, value: String?) {
        if (Utilities.has(value)) {
            mView.findViewById<TextView>(id)!!.text = value
        } else {
            mView.findViewById<TextView>(id)!!.text = "-"
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_icon -> {
                requireActivity().onBackPressed()
            }
            R.id.submit_btn -> changePassword()
        }
    }

    /**
     * To change the password of a logged user
     */
    private fun changePassword() {

        // An invalid form returns before any request is built, so no network call is made.
        if (!validate()) {
            return
        }
        val password = mView.findViewById<TextView>(R.id.password)!!.text.toString()
        val newPassword = mView.findViewById<TextView>(R.id.new_password)!!.text.toString()
        val confirmPass = mView.findViewById<TextView>(R.id.confirm_password)!!.text.toString()

        val map = HashMap<String, String>()
        map["oldpassword"] = password
        map["password"] = newPassword
        map["password_confirmation"] = confirmPass
        val call: Call<Any>
        // Only an exact "Student" selects the student endpoint; any other value, null included,
        // goes to the teacher endpoint.
        if (mApp.appMode == "Student") {
            call = RetrofitClient.retrofitApi!!.changePasswordStudent(map)
        } else
            call = RetrofitClient.retrofitApi!!.changePasswordTeacher(map)
        call.enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
            override fun response(call: Call<Any>?, response: Response<Any>?) {
                // The status code is turned into a string and its first digit checked, so 200 or
                // 204 take this branch and 401 or 422 take the error branch.
                if (("" + response!!.code()).startsWith("2")) {
                    var message: String
                    try {
                        // The call is typed Any, so Gson deserializes the JSON object body into a
                        // LinkedTreeMap.
                        val linkedTreeMap = response.body() as LinkedTreeMap<String, String>

                        message = linkedTreeMap["message"] as String
                        val loggedUser =
                            SharedPreference.getDefaults("LOGGED_USER", mApp)
                        // The cached user is updated only if one is stored, keeping its password
                        // equal to the one just set.
                        if (Utilities.has(loggedUser)) {
                            val mainObj = JSONObject(loggedUser!!)
                            mainObj.put("password", newPassword)
                            SharedPreference.setDefaults(
                                "LOGGED_USER",
                                mainObj.toString(),
                                mApp
                            )
                        }
                        Utilities.makeToast(message)
                        // A reply after the screen closed still saves the new password.
                        if (isAdded) requireActivity().onBackPressed()

                    } catch (e: JSONException) {
                        // If the stored user JSON cannot be parsed, the error is only printed, and
                        // the toast and back navigation are skipped.
                        e.printStackTrace()
                    }

                } else {
                    try {
                        // The error body is read as an object whose values are arrays of messages.
                        // For example, {"oldpassword":["Wrong"],"password":["Too short"]} becomes
                        // the toast "Wrong Too short", in the key iterator's order.
                        val errorString = response.errorBody()!!.charStream().readText()
                        val errorObj = JSONObject(errorString)
                        val keys = errorObj.keys()
                        val list = ArrayList<String>()
                        while (keys.hasNext()) {
                            list.addAll(Utilities.toList(errorObj.getJSONArray(keys.next())) as ArrayList<String>)
                        }
                        Utilities.makeToast(list.joinToString(" "))
                    } catch (e: JSONException) {
                        // Used when the body is not JSON or a value is not an array; it shows the
                        // HTTP reason phrase instead.
                        Utilities.makeToast(response.message())
                    }
                }
            }

            // Network failures are only logged, so the user sees no message.
            override fun failure(call: Call<Any>?, t: Throwable?) {
                Log.e(
                    ChangePasswordFragment::class.java.name,
                    t!!.message.toString()
                )
            }

        })
    }

    /**
     * When this screen is destroyed, it asks the hosting DashboardActivity to set up its status
     * bar again.
     */
    override fun onDestroy() {
        super.onDestroy()
        (requireActivity() as DashboardActivity).initStatusBar()
    }
}
