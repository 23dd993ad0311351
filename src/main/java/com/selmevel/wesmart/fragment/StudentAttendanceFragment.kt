/*
 * Shows one student's attendance as a pie chart of present, leave and absent totals, colours a
 * month calendar's day cells by daily status, and lists the student's leaves in a bottom sheet
 * where they can be cancelled. onCreateView inflates the layout and styles the chart; the first
 * onResume calls initView, which wires the buttons, starts the totals and per-day requests and
 * hooks the calendar's callback. The totals reply feeds setData; the per-day reply is stored in
 * dailyAttendanceModels and painted by setCalendarData, which runs again whenever the calendar
 * reports option 2. Tapping leave_approval runs getLeave, then showLeaves, then per-row
 * deleteLeave, then callDelete, which calls getLeave again on success so that an open sheet is
 * refreshed.
 */
package com.selmevel.wesmart.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.LeaveModel
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.BaseActivity
import com.selmevel.wesmart.adapter.LeaveStudentAdapter
import com.selmevel.wesmart.datamodel.DailyAttendanceModel
import com.selmevel.wesmart.datamodel.StudentAttendanceModel
import com.selmevel.wesmart.dialog.ApplyLeaveDialog
import com.selmevel.wesmart.dialog.GenericDialog
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.util.Calendar

class StudentAttendanceFragment : BaseFragment() {
    private val app = ApplicationClass.instance
    private var chart: PieChart? = null
    /**
     * Child fragment holding the day cells; it is looked up in initView, so it is null until the
     * first resume.
     */
    var calendarViewFrag: CalendarMonthView? = null
    var recyclerViewLeave: RecyclerView? = null
    var itemsAdapterLeave: LeaveStudentAdapter? = null
    /**
     * Per-day records sorted by date, kept so the calendar can be repainted when its month
     * changes; it stays null until the first successful per-day reply, and setCalendarData treats
     * null as empty.
     */
    var dailyAttendanceModels: List<DailyAttendanceModel>? = null
    private var bottomSheetDialog: BottomSheetDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_student_attendance, container, false)
        // The chart is styled here, before any data exists; setData fills it later when the totals
        // reply arrives.
        initPieChart()
        return mView
    }

    private fun initView() {
        mView.findViewById<View>(R.id.back_icon).setOnClickListener(this)
        mView.findViewById<View>(R.id.leave_btn).setOnClickListener(this)

        mView.findViewById<View>(R.id.leave_approval).setOnClickListener(this)

        // Both requests run in parallel and may reply in either order. The totals call shows no
        // progress dialog, while the per-day call does. Retrofit delivers callbacks on the main
        // thread, so no reply is handled before calendarViewFrag is assigned below.
        callAttendance(requireActivity(), false)
        callAttendanceBySession(requireActivity(), true)
        calendarViewFrag =
            childFragmentManager.findFragmentById(R.id.calendar_fragement) as CalendarMonthView?
        calendarViewFrag!!.setmSelectedDate(null)
        calendarViewFrag!!.setClickable(false)
        calendarViewFrag!!.setListener(listener)
    }

    private val listener: GenericCallback = object : GenericCallback {
        override fun callback(option: Int, data: Any?) {
            // Option 2 comes from the calendar; the cells are recoloured from the stored list for
            // whichever month it now shows.
            if (option == 2) {
                setCalendarData()
            }
        }
    }

    private fun initPieChart() {
        chart = mView.findViewById(R.id.chart1)
        // This setting is overridden by setUsePercentValues(false) further down, so slices show
        // raw day counts, not percentages.
        chart!!.setUsePercentValues(true)
        chart!!.description.isEnabled = false
        chart!!.setExtraOffsets(5f, 10f, 5f, 5f)
        chart!!.setDragDecelerationFrictionCoef(0.95f)

        chart!!.setDrawHoleEnabled(true)
        chart!!.setHoleColor(Color.WHITE)
        chart!!.setTransparentCircleColor(Color.WHITE)
        chart!!.setTransparentCircleAlpha(110)
        // The hole covers 58% of the radius and the translucent ring reaches 61%, leaving a
        // 3-point ring around the hole.
        chart!!.setHoleRadius(58f)
        chart!!.setTransparentCircleRadius(61f)
        chart!!.setDrawCenterText(true)
        chart!!.setRotationAngle(0f)
        chart!!.setRotationEnabled(false)
        chart!!.setHighlightPerTapEnabled(false)
        chart!!.setUsePercentValues(false)
        // The 1400 ms animation starts here, before any data is set.
        chart!!.animateY(1400, Easing.EaseInOutQuad)

        // legend styling
        val l = chart!!.legend
        // The legend sits outside the pie at the top right, one entry per row.
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f
        chart!!.setEntryLabelColor(Color.WHITE)
        chart!!.setEntryLabelTextSize(12f)
    }

    /**
     * The model must not be null (the !! throws). Entries are added in the same order as the
     * colours below, so slice i takes colour i.
     */
    fun setData(studentAttendanceModel: StudentAttendanceModel?) {
        val entries = ArrayList<PieEntry>()

        entries.add(PieEntry(studentAttendanceModel!!.present, "Present"))
        entries.add(PieEntry(studentAttendanceModel.leave, "Leave"))
        entries.add(PieEntry(studentAttendanceModel.absent, "Absent"))

        val dataSet = PieDataSet(entries, "Attendance")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f
        // slice colors: present, leave, absent
        val colors = ArrayList<Int>()
        colors.add(resources.getColor(R.color.green, requireActivity().theme))
        colors.add(resources.getColor(R.color.mustard, requireActivity().theme))
        colors.add(resources.getColor(R.color.red, requireActivity().theme))

        colors.add(ColorTemplate.getHoloBlue())
        dataSet.colors = colors
        val data = PieData(dataSet)
        // Labels show the value cut to an integer, so 12.0 shows "12" and 7.6 shows "7".
        data.setValueFormatter(object:ValueFormatter(){
            override fun getFormattedValue(value: Float): String {
                return "" + value.toInt()
            }
        })
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        chart!!.setData(data)
        // undo all highlights
        chart!!.highlightValues(null)
        chart!!.invalidate()
    }

    private fun callAttendance(mContext: Context, showProgressDialog: Boolean) {
        val call =
            RetrofitClient.retrofitApi
                ?.getStudentAttendance("${app.student!!.id}")

        // If the Retrofit API object is null, no request is sent and nothing is shown or logged.
        if (call != null) {
            call.enqueue(object : RetrofitCallBack<StudentAttendanceModel>(
                mContext,
                showProgressDialog
            ) {
                override fun response(
                    call: Call<StudentAttendanceModel>?,
                    response: Response<StudentAttendanceModel>?
                ) {
                    // The screen may have been left before the reply came.
                    if (!isAdded) return
                    // The code is checked as text: any code starting with 2, such as 200 or 204,
                    // counts as success; 304 or 404 do not.
                    if ("${response!!.code()}".startsWith("2")) {
                        val model = response.body()
                        // The model reaches setData only when Utilities.has accepts it; otherwise
                        // the chart keeps its empty state.
                        if (Utilities.has(model)) {
                            setData(model)
                        }
                    }
                }

                override fun failure(call: Call<StudentAttendanceModel>?, t: Throwable?) {
                    Log.e(StudentAttendanceFragment::class.java.name, t!!.message.toString())
                }
            })
        }

    }

    private fun callAttendanceBySession(mContext: Context, showProgressDialog: Boolean) {
        val call =
            RetrofitClient.retrofitApi
                ?.getAttendanceBySession()

        if (call != null) {
            call.enqueue(object : RetrofitCallBack<List<DailyAttendanceModel>>(
                mContext,
                showProgressDialog
            ) {
                override fun response(
                    call: Call<List<DailyAttendanceModel>>?,
                    response: Response<List<DailyAttendanceModel>>?
                ) {
                    if (!isAdded) return
                    if ("${response!!.code()}".startsWith("2")) {
                        val model = response.body()
                        if (Utilities.has(model)) {
                            // Sorted by date once here, so each later repaint reads the list in
                            // date order.
                            dailyAttendanceModels = model!!.sortedBy { it.date }
                            setCalendarData()
                        }
                    }
                }

                override fun failure(call: Call<List<DailyAttendanceModel>>?, t: Throwable?) {
                    Log.e(StudentAttendanceFragment::class.java.name, t!!.message.toString())
                }
            })
        }

    }

    /**
     * Paints only the month shown by calendarViewFrag. A record is kept when its date formatted as
     * yyyyMM matches the month's first day: for a shown month of March 2024, only records
     * producing "202403" remain.
     */
    private fun setCalendarData() {
        val gridcells = calendarViewFrag!!.dateViews
        val monthList = dailyAttendanceModels.orEmpty().filter {
            Utilities.dateFormat(calendarViewFrag!!.firstDayOfMonth!!, "yyyyMM") == Utilities.dateFormat(
                it.date!!,
                "yyyyMM"
            )
        }

        for (dailyAttendanceModel in monthList) {
            // dateViews is indexed from day 1 at position 0, so a record dated the 15th colours
            // cell 14.
            val targetCell = gridcells[Utilities.dateToCalendar(dailyAttendanceModel.date!!).get(Calendar.DATE) - 1]
            // Only "p", "a" and "l" change a cell; any other status or a null status leaves the
            // cell's current background.
            if (dailyAttendanceModel.status != null) {
                when (dailyAttendanceModel.status) {
                    "p" -> {
                        targetCell.setBackgroundColor(requireActivity().getColor(R.color.green_fade))
                    }
                    "a" -> {
                        targetCell.setBackgroundColor(requireActivity().getColor(R.color.red_fade))
                    }
                    "l" -> {
                        targetCell.setBackgroundColor(requireActivity().getColor(R.color.yellow_fade))
                    }
                }
            }

        }

    }

    /**
     * The apply-leave form is shown by the hosting BaseActivity under the tag "APPLY_LEAVE"; the
     * host must be a BaseActivity, or the cast fails.
     */
    private fun applyLeave() {
        val applyLeaveDialog = ApplyLeaveDialog()
        (activity as BaseActivity?)!!.addDialogFragment(
            applyLeaveDialog, "APPLY_LEAVE", false
        )
    }

    /**
     * Shows a progress dialog while loading. On success the result reaches showLeaves, which opens
     * or refreshes the sheet.
     */
    fun getLeave() {
        RetrofitClient.retrofitApi!!.getStudentLeave("${app.student!!.id}")
            .enqueue(object : RetrofitCallBack<List<LeaveModel>>(requireActivity(), true) {
                override fun response(
                    call: Call<List<LeaveModel>>?, response: Response<List<LeaveModel>>?
                ) {
                    // body() must be non-null on a 2xx reply, or the !! throws.
                    if (("" + response!!.code()).startsWith("2")) {
                        val model = response.body()!!
                        // An empty result opens nothing if the sheet is closed, but still
                        // refreshes an open sheet, so after the last leave is deleted the open
                        // list empties.
                        if (Utilities.has(model) || bottomSheetDialog?.isShowing == true) {
                            // Newest start date first.
                            showLeaves(model.sortedByDescending { it.startdate })
                        }
                    }
                }

                override fun failure(call: Call<List<LeaveModel>>?, t: Throwable?) {
                    Log.e(StudentAttendanceFragment::class.java.name, t!!.message.toString())
                }
            })
    }

    fun showLeaves(leaveList: List<LeaveModel>) {
        // One sheet is built and then reused on later calls.
        if (!Utilities.has(bottomSheetDialog)) {
            bottomSheetDialog = BottomSheetDialog(requireActivity())
            bottomSheetDialog!!.setContentView(R.layout.leave_bottomsheet)
        }
        // The adapter is made on the first call with this list; later calls only swap its data
        // through setmDataList. Row option 0 from the adapter asks to delete that leave.
        if (!Utilities.has(recyclerViewLeave)) {
            recyclerViewLeave = bottomSheetDialog!!.findViewById<RecyclerView>(R.id.leave_rv)!!
            itemsAdapterLeave =
                LeaveStudentAdapter(object : GenericCallback {
                    override fun callback(option: Int, data: Any?) {
                        if (option == 0) {
                            deleteLeave(data as LeaveModel)
                        }
                    }
                }, leaveList)
            recyclerViewLeave!!.adapter = itemsAdapterLeave
            recyclerViewLeave!!.layoutManager = LinearLayoutManager(requireActivity())
        } else {
            itemsAdapterLeave!!.setmDataList(leaveList)
        }
        // Refreshing an open sheet does not call show again.
        if (!bottomSheetDialog!!.isShowing) {
            bottomSheetDialog!!.show()
        }
    }

    /**
     * Asks for confirmation through a GenericDialog hosted by BaseActivity under the tag
     * "APPROVAL_DIALOG".
     */
    fun deleteLeave(leaveModel: LeaveModel) {
        val genericDialog = GenericDialog(object : GenericCallback {
            override fun callback(option: Int, data: Any?) {
                when (option) {
                    // Option 0 only dismisses the dialog, so no request is sent.
                    0 -> {
                        (data as GenericDialog).dismiss()
                    }
                    // Option 1 starts the delete request first and then dismisses.
                    1 -> {
                        callDelete(leaveModel)
                        (data as GenericDialog).dismiss()
                    }
                    // Option 2 hides the dialog's comment field, which a cancel does not use.
                    2 -> {
                        (data as GenericDialog).commentET.visibility = View.GONE
                    }
                }
            }
        }, "Leave", "Do you want to cancel your leave?", "", "Cancel", "Delete")

        (activity as BaseActivity?)!!.addDialogFragment(
            genericDialog, "APPROVAL_DIALOG", false
        )
    }

    /**
     * The leave must have a non-null id. Success and failure both end in a toast, and success also
     * reloads the list.
     */
    private fun callDelete(model: LeaveModel) {
        RetrofitClient.retrofitApi!!.leaveDelete(model.id!!)
            .enqueue(object : RetrofitCallBack<Any>(requireActivity(), true) {
                override fun response(call: Call<Any>?, response: Response<Any>?) {
                    if ("${response!!.code()}".startsWith("2")) {
                        try {
                            // With an Any body type, Gson gives a LinkedTreeMap, from which the
                            // "message" entry is read for the toast.
                            val message =
                                (response.body() as LinkedTreeMap<String, String>)["message"]
                            Utilities.makeToast(message)
                            // Reloading lets the open sheet drop the deleted row through getLeave.
                            getLeave()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            // The error body is read as a JSON object whose values are arrays; all
                            // items are joined with spaces, so {"start":["a"],"end":["b","c"]}
                            // becomes "a b c".
                            val jsonObject = JSONObject(response.errorBody()!!.charStream().readText())
                            val keys = jsonObject.keys()
                            var errors = mutableListOf<Any?>()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                errors.addAll(Utilities.toList(jsonObject.getJSONArray(key)))
                            }
                            Utilities.makeToast(errors.joinToString(" "))
                        } catch (e: JSONException) {
                            // Used when the error body is not such an object or a value is not an
                            // array: the toast shows the HTTP status message.
                            Utilities.makeToast(response.message())
                        }
                    }
                }

                override fun failure(call: Call<Any>?, t: Throwable?) {
                    Log.e(StudentAttendanceFragment::class.java.name, t!!.message.toString())
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // isFirst belongs to this instance. The views and network calls are set up on the first
        // resume only, and the flag is reset in onDestroyView so that a recreated view (back from
        // the back stack) sets them up again.
        if (isFirst) {
            initView()
            isFirst = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The back icon acts like the system back button.
            R.id.back_icon -> requireActivity().onBackPressed()
            R.id.leave_btn -> applyLeave()
            // Loads the leave list, which then opens the sheet.
            R.id.leave_approval -> getLeave()
        }
    }

    var isFirst = true

    override fun onDestroyView() {
        super.onDestroyView()
        isFirst = true
    }

}
