/*
 * Collects a leave start date, end date and reason for the current student and posts them to the
 * leave endpoint. Tapping either date field opens a date-only picker. Choosing a start date clears
 * any end date, and the end picker takes the start date as its minimum, so the form cannot hold an
 * end date before its start. OK validates all three fields, sends the dates as yyyy-MM-dd, and on
 * a 2xx shows the server's message and dismisses. Otherwise it joins the error body's messages
 * into one toast and the dialog stays open.
 */
package com.selmevel.wesmart.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.LoginUtil
import com.selmevel.wesmart.utils.Utilities
import java.util.Calendar
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

class ApplyLeaveDialog : DialogFragment(), View.OnClickListener {
    /**
     * Set in onCreateView; the click handlers, the picker callbacks and validate all read fields
     * through it.
     */
    lateinit var mView: View

    val mApp = ApplicationClass.instance
    /**
     * Both stay null until picked, and endDate goes back to null whenever a new start date is
     * chosen.
     */
    var startDate: Calendar? = null
    var endDate: Calendar? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.dialog_apply_leave, container, false)
        mView.findViewById<View>(R.id.start_date).setOnClickListener(this)
        mView.findViewById<View>(R.id.end_date).setOnClickListener(this)
        mView.findViewById<View>(R.id.ok_btn).setOnClickListener(this)
        mView.findViewById<View>(R.id.cancel_btn).setOnClickListener(this)
        return mView
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the window is stretched back to the full display width and
        // height, with a transparent background behind the layout.
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = requireActivity().windowManager.defaultDisplay.height
        val width = displayMetrics.widthPixels
        dialog!!.window!!.setLayout(width, height)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Reports the picked date to the callback with position 0. Cancelling does nothing, so the
     * field keeps its earlier value. A null minDate leaves earlier dates selectable.
     */
    fun dateTimePicker(initCalendar: Calendar, minDate: Calendar?, callback: GenericCallback) {
        val dateTimePicker = CustomDateTimePicker(
            requireActivity(),
            object : CustomDateTimePicker.ICustomDateTimeListener {

                override fun onSet(
                    dialog: Dialog,
                    calendarSelected: Calendar
                ) {
                    callback.callback(0, calendarSelected)
                }

                override fun onCancel() {}
            })
        dateTimePicker.setOnlyDatePicker(true)
        dateTimePicker.set24HourFormat(false)
        dateTimePicker.setDate(initCalendar)
        dateTimePicker.setMinimumDate(minDate)
        dateTimePicker.showDialog()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.start_date -> {
                val initCalendar = Calendar.getInstance()
                dateTimePicker(initCalendar, null, object : GenericCallback {
                    override fun callback(pos: Int, obj: Any?) {
                        // The cast relies on the picker's onSet passing the selected Calendar
                        // through unchanged.
                        startDate = obj as Calendar
                        (v as TextView).text = Utilities.dateFormat(startDate, "dd-MM-yyyy")
                        // A new start date may fall after the old end date, so the end date is
                        // cleared and must be picked again.
                        endDate = null
                        mView.findViewById<TextView>(R.id.end_date).text = ""
                    }
                })
            }
            R.id.end_date -> {
                // The end picker needs a start date to use as its minimum, so without one only a
                // toast is shown.
                if (Utilities.has(startDate)) {
                    val initCalendar = Calendar.getInstance()
                    dateTimePicker(initCalendar, startDate, object : GenericCallback {
                        override fun callback(pos: Int, obj: Any?) {
                            endDate = obj as Calendar
                            (v as TextView).text = Utilities.dateFormat(endDate, "dd-MM-yyyy")
                        }
                    })
                } else {
                    Utilities.makeToast("Please select start date")
                }
            }
            R.id.ok_btn -> {
                applyLeave()
            }
            R.id.cancel_btn -> {
                dismiss()
            }
            else -> {
            }
        }
    }

    private fun applyLeave() {
        // Nothing is sent unless all three fields pass. mApp.student!! throws if no student is
        // loaded.
        if (validate()) {
            val map: MutableMap<String, String> = HashMap()
            map["studentid"] = mApp.student!!.id.toString()
            map["reason"] = mView.findViewById<TextView>(R.id.reason_et).text.toString()
            // The form displays dates as dd-MM-yyyy, but they are sent as yyyy-MM-dd, e.g.
            // 05-03-2024 is sent as 2024-03-05.
            map["startdate"] = Utilities.dateFormat(startDate, "yyyy-MM-dd")
            map["enddate"] = Utilities.dateFormat(endDate, "yyyy-MM-dd")
            val call = RetrofitClient.retrofitApi!!.applyLeave(map)
            call.enqueue(object : RetrofitCallBack<Any>(null, false) {
                override fun response(call: Call<Any>, response: Response<Any>) {
                    // Compares the status code as text, so 200, 201 and 204 all count as success.
                    if (("" + response.code()).startsWith("2")) {
                        try {
                            // Without a registered type, Gson turns a JSON object body into a
                            // LinkedTreeMap; the cast is unchecked, so a non-string "message"
                            // fails only when it is read. An empty body (204) gives no message.
                            val leaveResult: LinkedTreeMap<String, String>? =
                                response.body() as LinkedTreeMap<String, String>?
                            val message = leaveResult?.get("message")
                            Utilities.makeToast(message)
                            dismiss()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            // Expects a JSON object whose every value is an array of strings. For
                            // example, {"reason":["Too short"],"enddate":["Invalid"]} becomes "Too
                            // short Invalid". If the body is not JSON, or any value is not an
                            // array, a JSONException is thrown and the HTTP status message is
                            // shown instead.
                            val errorResponse = response.errorBody()!!.charStream().readText()
                            val json = JSONObject(errorResponse)
                            val keyItr: Iterator<String> = json.keys()
                            val messages = ArrayList<String>()
                            while (keyItr.hasNext()) {
                                val errorArr = json.getJSONArray(keyItr.next())
                                val errors = Utilities.toList(errorArr) as ArrayList<String>
                                messages.addAll(errors)
                            }
                            val message = messages.joinToString(" ")
                            Utilities.makeToast(message)
                        } catch (e: JSONException) {
                            Utilities.makeToast(response.message())
                        }
                    }
                }

                // Network failures are only logged under LoginUtil's class name, so the user sees
                // no message and the dialog stays open.
                override fun failure(call: Call<Any>, t: Throwable) {
                    // A failure without a message is logged as "null".
                    Log.e(LoginUtil::class.java.name, t.message.toString())
                }
            })
        }
    }

    private fun validate(): Boolean {
        // Checks every field instead of stopping at the first gap, so each missing field shows
        // "Required" at once. It also clears the error on fields that are now filled.
        var valid = true
        if (!Utilities.has(startDate)) {
            valid = false
            mView.findViewById<TextView>(R.id.start_date).error = "Required"
        } else {
            mView.findViewById<TextView>(R.id.start_date).error = null
        }
        if (!Utilities.has(endDate)) {
            valid = false
            mView.findViewById<TextView>(R.id.end_date).error = "Required"
        } else {
            mView.findViewById<TextView>(R.id.end_date).error = null
        }
        if (!Utilities.has(mView.findViewById<TextView>(R.id.reason_et).text.toString())) {
            valid = false
            mView.findViewById<TextView>(R.id.reason_et).error = "Required"
        } else {
            mView.findViewById<TextView>(R.id.reason_et).error = null
        }
        return valid
    }
}
