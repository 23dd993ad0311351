/*
 * Shows a form for creating an event for some of the teacher's classes and posts it to the server.
 * Classes and category are chosen through DropdownDialog, and start and end times through
 * CustomDateTimePicker. The choices are kept in fields until the form is sent. The fragment never
 * sends on its own: on the first resume of each view it hands addEventCallback to the host with
 * option 0, and the host calling it runs validate and then the API call. On success it reports
 * option 1 to the host and goes back; on destroy it reports option 2 and drops the host reference.
 */
package com.selmevel.wesmart.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.util.Log

import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.BaseActivity
import com.selmevel.wesmart.datamodel.ClassModel
import com.selmevel.wesmart.datamodel.DDModel
import com.selmevel.wesmart.dialog.CustomDateTimePicker
import com.selmevel.wesmart.dialog.DropdownDialog
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities

import java.util.Calendar

import retrofit2.Call
import retrofit2.Response

import com.google.gson.internal.LinkedTreeMap

import org.json.JSONException
import org.json.JSONObject

class AddEventFragment(var callback: GenericCallback?) : BaseFragment() {

    private val app = ApplicationClass.instance

    /**
     * Replaced as a whole by the dropdown's option 1 result. An empty list means no class is
     * chosen, and validate rejects it.
     */
    var selectedClass: List<ClassModel> = ArrayList()
    /**
     * Holds the label exactly as shown in the dropdown; createEvent lowercases it into groupId.
     */
    private var selectedCategory: String? = null
    /**
     * Null until the picker is first opened, when onClick seeds it with getInitialDate.
     */
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null

    /**
     * Kept for each fragment and reset in onDestroyView, so every new view of it runs initView
     * and the callback registration once.
     */
    private var isFirst = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // mView is assigned here and used later by initView and every handler, so those only run
        // once the view exists.
        mView = inflater.inflate(R.layout.add_event, container, false)
        return mView
    }

    /**
     * Registers the fragment itself as click listener, so clicks go to onClick. It also restores
     * the class text, since selectedClass can outlive a recreated view.
     */
    private fun initView() {
        mView.findViewById<View>(R.id.select_class_dd).setOnClickListener(this)
        mView.findViewById<View>(R.id.select_category_dd).setOnClickListener(this)
        mView.findViewById<View>(R.id.start_date).setOnClickListener(this)
        mView.findViewById<View>(R.id.end_date).setOnClickListener(this)

        setSelectedClassData()
    }

    override fun onResume() {
        super.onResume()
        // View wiring and handing addEventCallback to the host run once per view, not on every
        // resume.
        if (isFirst) {
            initView()
            callback?.callback(0, addEventCallback)
            isFirst = false
        }
    }

    private fun setSelectedClassData() {
        // Joins the labels, so classes 5 A and 6 B show as "5 A, 6 B". It also clears any
        // "Required" error that validate left on the field.
        if (Utilities.has(selectedClass)) {
            mView.findViewById<TextView>(R.id.select_class_dd).text =
                selectedClass.map { "${it._class} ${it.section}" }.joinToString(", ")
            mView.findViewById<TextView>(R.id.select_class_dd).error = null
        } else {
            mView.findViewById<TextView>(R.id.select_class_dd).text = "Select Class"
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_icon -> requireActivity().onBackPressed()

            R.id.select_class_dd -> {
                val data: MutableList<DDModel> = ArrayList()
                // The !! throws if there is no teacher or the teacher has no class list.
                var classList = app.teacher?.classes?.toMutableList()!!

                // Sorts by the string "class-section", compared as text, so "10-A" comes before
                // "9-A".
                if (classList.size > 1) classList = classList.sortedWith(object: Comparator<ClassModel>{
                    override fun compare(p0: ClassModel, p1: ClassModel): Int {
                        return compareValues(p0._class+"-"+p0.section, p1._class+"-"+p1.section)
                    }
                }).toMutableList()

                // Each entry starts checked when the class is already in selectedClass; the check
                // uses ClassModel equality.
                classList.forEach { item ->
                    data.add(
                        DDModel("${item._class} ${item.section}",
                            selectedClass.contains(item), item)
                    )
                }

                (activity as BaseActivity?)!!.addDialogFragment(
                    DropdownDialog(object : GenericCallback {
                        override fun callback(option: Int, result: Any?) {
                            // Option 0 only shows a toast for a single tapped class. Option 1
                            // carries the whole chosen list and replaces selectedClass.
                            when(option) {
                                0 -> {
                                    result as ClassModel
                                    Utilities.makeToast("${result._class} ${result.section}")
                                }

                                1 -> {
                                    selectedClass = result as ArrayList<ClassModel>
                                    setSelectedClassData()
                                }
                            }
                        }
                    }, "Select Class", data, true),
                    "SELECT_SUBJECT", false
                )
            }

            R.id.select_category_dd -> {
                val data: MutableList<DDModel> = ArrayList()
                // Fixed labels. The chosen one is sent lowercased, so "Holiday" becomes groupId
                // "holiday".
                val options = arrayOf("Event", "Holiday", "Test", "Picnic", "Task")
                options.forEach { item ->
                    data.add(DDModel(item, selectedCategory == item, item))
                }

                (activity as BaseActivity?)!!.addDialogFragment(
                    DropdownDialog(object : GenericCallback {
                        override fun callback(option: Int, result: Any?) {
                            // Only option 0 is handled, and it sets both the field and its text.
                            if (option == 0) {
                                selectedCategory = result as String
                                mView.findViewById<TextView>(R.id.select_category_dd).text = selectedCategory
                            }
                        }
                    }, "Select Category", data, false),
                    "SELECT_CATEGORY", false
                )
            }

            R.id.start_date -> {
                // On the first opening, the field is set before the picker shows, so it stays
                // non-null even if the picker is cancelled.
                if (!Utilities.has(startDate)) startDate = getInitialDate()
                dateTimePicker(startDate!!, object : GenericCallback {
                    override fun callback(option: Int, result: Any?) {
                        startDate = result as Calendar
                        setDateInTextView(startDate!!, mView.findViewById(R.id.start_date))
                    }
                })
            }

            R.id.end_date -> {
                if (!Utilities.has(endDate)) endDate = getInitialDate()
                dateTimePicker(endDate!!, object : GenericCallback {
                    override fun callback(option: Int, result: Any?) {
                        val date = result as Calendar

                        // The comparison is strict, so an end equal to the start is accepted. An
                        // earlier end clears both endDate and the text, so validate fails until a
                        // valid end is picked.
                        if (startDate != null && startDate!! > date) {
                            Utilities.makeToast("End date can't be less than start date")
                            endDate = null
                            mView.findViewById<TextView>(R.id.end_date).text = ""
                        } else {
                            endDate = result
                            setDateInTextView(endDate!!, mView.findViewById(R.id.end_date))
                        }
                    }
                })
            }
        }
    }

    /**
     * Clears the seconds and milliseconds and sets the 12-hour HOUR field to 0. AM_PM is kept, so
     * at 15:40 this gives 12:00 PM today, and at 09:40 it gives midnight.
     */
    private fun getInitialDate() : Calendar {
        val calendar = Calendar.getInstance()
        calendar[Calendar.MILLISECOND] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.HOUR] = 0
        return calendar
    }

    fun setDateInTextView(calendar: Calendar, textView: TextView) {
        // A 12-hour pattern with an AM/PM marker, matching the picker's set24HourFormat(false).
        textView.text = Utilities.dateFormat(calendar, "dd-MM-yyyy hh:mm a")
    }

    /**
     * A set date always comes back through option 0. onCancel does nothing, so the caller's field
     * keeps its earlier value.
     */
    private fun dateTimePicker(calendar: Calendar, callback: GenericCallback) {
        val picker = CustomDateTimePicker(requireActivity(),
            object : CustomDateTimePicker.ICustomDateTimeListener {
                override fun onSet(dialog: Dialog?, calendarSelected: Calendar) {
                    callback.callback(0, calendarSelected)
                }
                override fun onCancel() {}
            })
        picker.set24HourFormat(false)
        picker.setDate(calendar)
        picker.showDialog()
    }

    /**
     * Checks every field instead of stopping at the first failure, so all missing fields show
     * "Required" at once. Each valid field has any old error cleared.
     */
    private fun validate(): Boolean {
        var v = true

        if (!Utilities.has(mView.findViewById<TextView>(R.id.title_et).text.toString())) {
            mView.findViewById<TextView>(R.id.title_et).error = "Required"
            v = false
        } else mView.findViewById<TextView>(R.id.title_et).error = null

        if (!Utilities.has(mView.findViewById<TextView>(R.id.details_et).text.toString())) {
            mView.findViewById<TextView>(R.id.details_et).error = "Required"
            v = false
        } else mView.findViewById<TextView>(R.id.details_et).error = null

        if (!Utilities.has(selectedClass)) {
            mView.findViewById<TextView>(R.id.select_class_dd).error = "Required"
            v = false
        } else mView.findViewById<TextView>(R.id.select_class_dd).error = null

        if (!Utilities.has(selectedCategory)) {
            mView.findViewById<TextView>(R.id.select_category_dd).error = "Required"
            v = false
        } else mView.findViewById<TextView>(R.id.select_category_dd).error = null

        if (!Utilities.has(startDate)) {
            mView.findViewById<TextView>(R.id.start_date).error = "Required"
            v = false
        } else mView.findViewById<TextView>(R.id.start_date).error = null

        if (!Utilities.has(endDate)) {
            mView.findViewById<TextView>(R.id.end_date).error = "Required"
            v = false
        } else mView.findViewById<TextView>(R.id.end_date).error = null

        return v
    }

    /**
     * Run by the host, for example from a save action; option and result are ignored.
     */
    private val addEventCallback = object: GenericCallback {
        override fun callback(option: Int, result: Any?) {
            createEvent()
        }
    }

    private fun createEvent() {
        // Nothing is sent while any field is missing.
        if (!validate()) return

        val map: MutableMap<String, String> = HashMap()
        map["schoolid"] = app.teacher!!.schoolid.toString()
        map["groupId"] = selectedCategory!!.lowercase()
        map["title"] = mView.findViewById<TextView>(R.id.title_et).text.toString()
        map["details"] = mView.findViewById<TextView>(R.id.details_et).text.toString()
        // toInstant().toString() gives an ISO-8601 UTC timestamp ending in Z, so the device's time
        // zone is turned into UTC here.
        map["start"] = startDate!!.toInstant().toString()
        map["end"] = endDate!!.toInstant().toString()

        // Class ids are passed to createEvent as a separate array, not in the form map.
        val classes: Array<Int?> = selectedClass.map{ item -> item.classid }.toTypedArray()

        val apiCall = RetrofitClient.retrofitApi!!.createEvent(map, classes)
        apiCall.enqueue(object : RetrofitCallBack<Any?>(requireActivity(), true) {
            override fun response(call: Call<Any?>?, response: Response<Any?>?) {
                // A reply that arrives after the fragment has been detached is dropped, because
                // requireActivity and the host callback would no longer be valid.
                if (!isAdded) return
                // Every 2xx status counts as success.
                val responseCode = "" + response!!.code()
                if (responseCode.startsWith("2")) { // success
                    try {
                        (response.body() as LinkedTreeMap<String, String>)
                            .apply {
                                Utilities.makeToast(this["message"])
                            }

                        // Tells the host with option 1 that the event was created, before the
                        // fragment pops itself.
                        if (Utilities.has(callback)) callback!!.callback(1, null)
                        requireActivity().onBackPressed()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else {
                    // An error body is read as a JSON object whose every value is an array of
                    // messages. All of them are joined into one toast, for example
                    // {"title":["a"],"end":["b"]} gives "a b". Any other body shows the status's
                    // reason phrase instead.
                    try {
                        val obj = JSONObject(response.errorBody()!!.charStream().readText())
                        val keys: Iterator<String> = obj.keys()

                        val list: MutableList<Any?> = ArrayList()
                        while (keys.hasNext())
                            list.addAll(Utilities.toList(obj.getJSONArray(keys.next())) as ArrayList<String>)

                        Utilities.makeToast(list.joinToString(" "))
                    } catch (e: JSONException) {
                        Utilities.makeToast(response.message())
                    }
                }
            }

            override fun failure(call: Call<Any?>?, t: Throwable?) {
                // Network failures are only logged; the user sees no toast.
                Log.e(AddEventFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The instance can stay on the back stack while its view is destroyed, so the next view
        // must wire itself and register with the host again.
        isFirst = true
    }

    override fun onDestroy() {
        super.onDestroy()

        // Option 2 lets the host drop addEventCallback. Clearing the field afterwards stops later
        // replies from calling the host.
        callback?.callback(2, null)
        callback = null
    }
}
