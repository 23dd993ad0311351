/*
 * Logs a user in through the Retrofit API, then loads the profile that matches the application's
 * appMode and opens the screen for it. performLogin posts the credentials, stores the converted
 * login model on the application object and passes the outcome to saveData. On success saveData
 * can save the credentials and mode to shared preferences, then starts one profile request whose
 * handler stores the model and starts a new task. The GenericCallback gets code 0 with the pass
 * flag on every login outcome. updateToken separately sends an FCM token and shows any error
 * messages as a toast.
 */
package com.selmevel.wesmart.utils

import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.gson.JsonObject
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.activity.MapsActivity
import com.selmevel.wesmart.datamodel.DataConversion
import com.selmevel.wesmart.datamodel.DriverModel
import com.selmevel.wesmart.datamodel.StudentModel
import com.selmevel.wesmart.datamodel.TeacherModel
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient

import java.util.HashMap

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class LoginUtil {
    private val TAG = javaClass.simpleName
    /**
     * Set only by the argument constructors, so performLogin and saveData need an instance built
     * with one of those; the empty constructor leaves this and callback uninitialized.
     */
    private lateinit var mActivity: Context
    private var mApp: ApplicationClass = ApplicationClass.instance
    private lateinit var callback: GenericCallback
    private var isShowProgress = true
    private var isSaveUser = false
    private var mUsername: String = ""
    private var mPassword: String = ""
    private var isCache:Boolean = false

    constructor() {}

    constructor(activity: Context, isShowProgress: Boolean, isSaveUser: Boolean, callback: GenericCallback) {
        this.mActivity = activity
        this.callback = callback
        this.isShowProgress = isShowProgress
        this.isSaveUser = isSaveUser
    }

    constructor(activity: Context, isShowProgress: Boolean, isSaveUser: Boolean,isCache: Boolean, callback: GenericCallback) {
        this.mActivity = activity
        this.callback = callback
        this.isShowProgress = isShowProgress
        this.isSaveUser = isSaveUser
        this.isCache = isCache
    }

    /**
     * The credentials are kept in fields because saveData may save them after the asynchronous
     * response arrives. The request body carries email, password and the fixed platform "android".
     */
    fun performLogin(user: String, pass: String) {
        mUsername = user
        mPassword = pass

        val map = HashMap<String, String>()
        map.put("email", user)
        map.put("password", pass)
        map.put("platform", "android")

        val call: Call<Any>? = RetrofitClient.retrofitApi?.login(map)


        call!!.enqueue(object : RetrofitCallBack<Any>(mActivity, isShowProgress) {
            override fun failure(call: Call<Any>?, t: Throwable?) {
                Log.i("LOGIN---", t!!.message.toString())
                saveData(false)
            }

            override fun response(call: Call<Any>?, response: Response<Any>?) {
                response!!.code()
                if (response.isSuccessful()) {
                    try {
                        // The body's string form is parsed as a JSON object and passed through
                        // RetrofitClient.response. Only a result that passes Utilities.has is
                        // converted into the login model.
                        val data = RetrofitClient.response(JSONObject(response.body().toString()))

                        if (Utilities.has(data)) {

                            // This has to run before saveData(true), because the teacher and
                            // student requests read mApp.loginData!!.profileid.
                            mApp.setLogin(DataConversion.convertLoginModel(data))
                            saveData(true)

                        } else {
                            saveData(false)
                        }
                    } catch (e: JSONException) {
                        saveData(false)
                        e.printStackTrace()
                    }

                } else {
                    try {
                        // The error body is parsed as JSON and its "error" field is used as the
                        // toast text.
                        val responseBody: String? = response.errorBody()?.string()
                        // Without an error body the toast is shown with no text
                        val errorMessage: String? = if (responseBody != null) JSONObject(responseBody).getString("error") else null
                        Utilities.makeToast(errorMessage)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs after the catch, so the failure reaches the callback even when the
                    // error body cannot be parsed.
                    saveData(false)
                }
            }
        })
    }

    private fun errorBodyCall(errorBody: ResponseBody) {
        callback.callback(1, errorBody)

    }


    /**
     * Loads the teacher record by profile id, sent as a string. Only a 2xx status stores it and
     * opens DashboardActivity. A failure or any other status is only logged, or ignored, and the
     * callback is not called again.
     */
    private fun navigateToDashTeacher() {
        val call = RetrofitClient.retrofitApi?.teacherDetails("" + mApp.loginData!!.profileid)
        call!!.enqueue(object : RetrofitCallBack<TeacherModel>(mActivity, isShowProgress) {
            override fun failure(call: Call<TeacherModel>?, t: Throwable?) {
                Log.e(LoginUtil::class.java.name, t!!.message.toString())
            }

            override fun response(call: Call<TeacherModel>?, response: Response<TeacherModel>?) {
                val statusCode: String = "" + response!!.code()
                // The status is checked by its text prefix, so 200 and 204 pass and 401 does not.
                if (statusCode.startsWith("2")) {
                    mApp.teacher = response.body()

                    val intent = Intent(mActivity, DashboardActivity::class.java)
                    // CLEAR_TASK with NEW_TASK replaces the whole back stack, and NEW_TASK also
                    // lets a Context that is not an Activity start the screen.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    mActivity.startActivity(intent)
                }
            }
        })
    }


    /**
     * Unlike the teacher and student requests, this call sends no profile id. A 2xx status opens
     * MapsActivity instead of the dashboard.
     */
    private fun navigateToDashDriver() {
        val call = RetrofitClient.retrofitApi?.driverDetails()
        call!!.enqueue(object : RetrofitCallBack<DriverModel>(mActivity, isShowProgress) {
            override fun failure(call: Call<DriverModel>?, t: Throwable?) {
                Log.e(LoginUtil::class.java.name, t!!.message.toString())
            }

            override fun response(call: Call<DriverModel>?, response: Response<DriverModel>?) {
                val statusCode: String = "" + response!!.code()
                if (statusCode.startsWith("2")) {
                    mApp.driver = response.body()

                    val intent = Intent(mActivity, MapsActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    mActivity.startActivity(intent)
                }
            }
        })
    }


    private fun navigateToDashStudent() {
        val call = RetrofitClient.retrofitApi?.studentDetails("" + mApp.loginData!!.profileid)
        call!!.enqueue(object : RetrofitCallBack<StudentModel>(mActivity, isShowProgress) {
            override fun failure(call: Call<StudentModel>?, t: Throwable?) {
                Log.e(LoginUtil::class.java.name, t!!.message.toString())
            }

            override fun response(call: Call<StudentModel>?, response: Response<StudentModel>?) {
                val statusCode: String = "" + response!!.code()
                if (statusCode.startsWith("2")) {
                    mApp.student = response.body()

                    // The student's id is overwritten with the login profile id after the body is
                    // stored.
                    mApp.student!!.id = mApp.loginData!!.profileid
                    val intent = Intent(mActivity, DashboardActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    mActivity.startActivity(intent)
                }
            }
        })
    }

    /**
     * Success and failure both end in callback code 0, and the flag tells them apart. The callback
     * fires right after the profile request is queued, before it completes. Any appMode other than
     * the three names skips navigation.
     */
    private fun saveData(isPass: Boolean) {
        if (isPass) {
            if (isSaveUser) {
                val obj = JsonObject()
                obj.addProperty("username", mUsername)
                obj.addProperty("password", mPassword)
                obj.addProperty("mode", mApp.appMode)

                // The saved JSON holds username, password and mode under the key LOGGED_USER.
                SharedPreference.setDefaults("LOGGED_USER", obj.toString(), mActivity)
            }

            when (mApp.appMode) {
                "Teacher" -> {
                    navigateToDashTeacher()
                }

                "Student" -> {
                    navigateToDashStudent()
                }

                "Driver" -> {
                    navigateToDashDriver()
                }
            }
        }
        this.callback.callback(0, isPass)
    }


    /**
     * Runs only when both the application instance and the token pass Utilities.has. It passes a
     * null context and false to RetrofitCallBack, so the request is not tied to any screen.
     */
    fun updateToken(token: String) {
        if (Utilities.has(ApplicationClass.instance) && Utilities.has(token)) {
            var map: HashMap<String, String> = HashMap()

            map.put("fcm_token", token)

            RetrofitClient.retrofitApi!!.updateFCMToken(map).enqueue(object : RetrofitCallBack<Any>(null, false) {
                override fun failure(call: Call<Any>?, t: Throwable?) {
                    Log.e(LoginUtil::class.java.name, t!!.message.toString())
                }

                override fun response(call: Call<Any>?, response: Response<Any>?) {
                    val statusCode: String = "" + response!!.code()
                    // Only responses outside 2xx are handled; a success is ignored.
                    if (!statusCode.startsWith("2")) {
                        try {
                            val msg = response.errorBody()!!.charStream().readText()
                            val errorObj = JSONObject(msg)

                            var itr = errorObj.keys()
                            val messages: ArrayList<String> = ArrayList()

                            // Each key of the error body holds an array of messages
                            while (itr.hasNext()) {
                                // Every key's array is flattened into one list. For example,
                                // {"fcm_token":["a","b"],"x":["c"]} gives the toast "a b c".
                                val errors: ArrayList<String> = Utilities.toList(errorObj.getJSONArray(itr.next())) as ArrayList<String>
                                messages.addAll(errors)
                            }

                            Utilities.makeToast(messages.joinToString(" "))
                        }catch (e:Exception){
                            // Used when the error body is missing, is not JSON, or holds a value
                            // that is not an array.
                            Utilities.makeToast(response.message())
                        }

                    }
                }
            })
        }
    }


}
