/*
 * Shows the user's events, split into events that cover the selected calendar day and events that
 * start after today. On the first resume after each new view, the screen wires up the embedded
 * week calendar and fetches events. Each successful fetch replaces eventList, and setListAdapter
 * then filters it again into the two lists. In Teacher mode an add button opens a child
 * AddEventFragment, which hands back a GenericCallback for the send button and asks for a reload
 * when it finishes. mSelectedDate, eventList and both adapters are shared state that these
 * callbacks read and write.
 */
package com.selmevel.wesmart.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.adapter.EventAdapter
import com.selmevel.wesmart.datamodel.EventModel
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities

import java.util.ArrayList
import java.util.Calendar

import retrofit2.Call
import retrofit2.Response

class EventFragment : BaseFragment(), View.OnClickListener {
    private var itemsAdapter: EventAdapter? = null
    private var itemsFutureAdapter: EventAdapter? = null
    /**
     * Starts as the current moment and is replaced only by calendar option 1. Both the day filter
     * and the header text read it, so a change shows only on the next setListAdapter call.
     */
    private var mSelectedDate: Calendar = Calendar.getInstance()
    /**
     * Assigned only when AddEventFragment reports option 0. A send_layout click before that throws
     * UninitializedPropertyAccessException, because the property is lateinit.
     */
    lateinit var addEventCallback: GenericCallback
    /**
     * Holds the last successful response as a whole; each fetch replaces it and never merges with
     * it.
     */
    var eventList: List<EventModel> = ArrayList()
    private val app = ApplicationClass.instance
    private var isFirst: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_event, container, false)

        mView.findViewById<View>(R.id.back_icon).visibility = View.VISIBLE

        mView.findViewById<View>(R.id.back_icon).setOnClickListener(this)
        mView.findViewById<View>(R.id.send_layout).setOnClickListener(this)
        // The mode string must match "Teacher" exactly. Any other mode hides the add button and
        // gets the steel-grey header styling.
        if (app.appMode == "Teacher") {
            mView.findViewById<View>(R.id.add_layout).setOnClickListener(this)
            mView.findViewById<View>(R.id.add_layout).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.send_layout).setOnClickListener(this)
            mView.findViewById<View>(R.id.add_layout).visibility = View.VISIBLE
        } else {
            mView.findViewById<View>(R.id.add_layout).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.back_icon).setImageTintList(
                resources.getColorStateList(
                    R.color.steel_grey,
                    requireActivity().theme
                )
            )
            mView.findViewById<TextView>(R.id.title)
                .setTextColor(resources.getColor(R.color.steel_grey, requireActivity().theme))
            mView.findViewById<View>(R.id.parent).background =
                resources.getDrawable(R.drawable.dash_header_student, requireActivity().theme)
        }

        return mView
    }

    private fun initView() {
        val calendarFragment: CalendarWeekView =
            childFragmentManager.findFragmentById(R.id.calendar_fragement) as CalendarWeekView
        // The listener is attached before the first fetch, so later date picks can refilter the
        // list and refetch.
        calendarFragment.setListener(listener)
        // Passes true only for this first load. Refreshes started by the calendar or the add flow
        // pass false.
        getEvents(true)
    }

    override fun onResume() {
        super.onResume()
        // isFirst belongs to this instance; initView runs only on the first resume after each new
        // view (onDestroyView resets it), not on every return to the screen.
        if (isFirst) {
            initView()
            isFirst= false
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_icon -> {
                requireActivity().onBackPressed()
            }

            R.id.add_layout -> {
                addEvent()
            }

            R.id.send_layout -> {
                // Forwards option 0 with a null payload to the callback that AddEventFragment
                // supplied.
                addEventCallback.callback(0, null)
            }
        }
    }

    private fun addEvent() {
        // Swaps the add button for the send button and shows the frame that hosts the child
        // fragment.
        mView.findViewById<View>(R.id.add_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.send_layout).visibility = View.VISIBLE
        mView.findViewById<View>(R.id.add_event_frame).visibility = View.VISIBLE
        val transaction = childFragmentManager.beginTransaction()
        // Option 0 stores the child's callback for the send button. Option 1 refetches silently
        // and restores the add button. Option 2 restores the buttons without a refetch. Neither
        // option 1 nor option 2 hides add_event_frame here.
        transaction.add(R.id.add_event_frame, AddEventFragment(object : GenericCallback {
            override fun callback(option: Int, o: Any?) {
                when (option) {
                    0 -> {
                        addEventCallback = o as GenericCallback
                    }

                    1 -> {
                        getEvents(false)
                        mView.findViewById<View>(R.id.add_layout).visibility = View.VISIBLE
                        mView.findViewById<View>(R.id.send_layout).visibility = View.GONE
                    }

                    2 -> {
                        mView.findViewById<View>(R.id.add_layout).visibility = View.VISIBLE
                        mView.findViewById<View>(R.id.send_layout).visibility = View.GONE
                    }
                }
            }
        }))
        // Adding to the back stack lets a back press pop the child fragment.
        transaction.addToBackStack("Add_EVENT_FRAGMENT")
        transaction.commit()
    }

    private val listener = object : GenericCallback {
        override fun callback(
            option: Int,
            o: Any?
        ) {
            // Option 0 first redraws from the cached eventList with the current date, then
            // refetches in the background. Option 1 only stores the date and does not redraw.
            when (option) {
                0 -> {
                    setListAdapter()
                    getEvents(false)
                }

                1 -> {
                    mSelectedDate = o as Calendar
                }
            }
        }
    }

    internal fun setListAdapter() {
        val eventRecyclerView: RecyclerView = mView.findViewById(R.id.event_rv)
        val futureEventRecyclerView: RecyclerView = mView.findViewById(R.id.event_future_rv)

        var itemsDataList: List<EventModel> = ArrayList()
        var itemsFutureDataList: List<EventModel> = ArrayList()
        // When Utilities.has rejects the list, eventList is reset and both lists stay empty, so
        // both headers show (0). Otherwise the yyyyMMdd strings are fixed width, so comparing them
        // as text gives calendar order. The day filter is inclusive at both ends: an event is kept
        // when its start day ≤ the selected day ≤ its end day, so a one-day event on the selected
        // day appears. The upcoming filter compares against today, not the selected date, and
        // needs both start and end to be after today. An event that began today or earlier is left
        // out even if it ends later.
        if (!Utilities.has(eventList)) {
            eventList = ArrayList()
        } else {

            /**
             * Events running on the selected date
             */
            itemsDataList = eventList.filter {
                (Utilities.dateFormat(it.start, "yyyyMMdd")
                    .compareTo(Utilities.dateFormat(mSelectedDate, "yyyyMMdd")) <= 0 && Utilities.dateFormat(it.end, "yyyyMMdd")
                    .compareTo(Utilities.dateFormat(mSelectedDate, "yyyyMMdd")) >= 0)
            }

            /**
             * Upcoming list
             */
            itemsFutureDataList = eventList.filter {
                (Utilities.dateFormat(it.start, "yyyyMMdd") >
                        Utilities.dateFormat(Calendar.getInstance(), "yyyyMMdd") &&
                        Utilities.dateFormat(it.end, "yyyyMMdd") >
                        Utilities.dateFormat(Calendar.getInstance(), "yyyyMMdd")
                        )
            }
        }

        val mTextView: TextView = mView.findViewById(R.id.selected_date_tv)
        // The header says "Today's" only when the selected day string equals today's. Otherwise it
        // shows the day as dd MMM. Either way the count is the size of the day list.
        val selectedStr =
            if (Utilities.dateFormat(mSelectedDate, "yyyyMMdd").compareTo(Utilities.dateFormat(Calendar.getInstance(), "yyyyMMdd")) == 0) "Today's Events (${itemsDataList.size})"
            else "${Utilities.dateFormat(mSelectedDate, "dd MMM")} Events (${itemsDataList.size})"
        mTextView.text = selectedStr

        mView.findViewById<TextView>(R.id.upcoming_tv).text = "Upcoming Events (${itemsFutureDataList.size})"

        // Adapters and layout managers are created once per view; later calls only swap the data,
        // so scroll position and the existing RecyclerView setup are kept.
        if (eventRecyclerView.adapter == null) {
            itemsAdapter = EventAdapter(requireActivity(), itemsDataList, mSelectedDate, 0)
            eventRecyclerView.adapter = itemsAdapter
            eventRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        } else {
            // The non-null assertion holds because the field and the view's adapter are set
            // together in the branch above. A new view starts with a null adapter and so builds a
            // fresh one.
            itemsAdapter!!.setmDataList(itemsDataList, mSelectedDate)
        }

        if (futureEventRecyclerView.adapter == null) {
            itemsFutureAdapter = EventAdapter(requireActivity(), itemsFutureDataList, mSelectedDate, 1)
            futureEventRecyclerView.adapter = itemsFutureAdapter
            // Upcoming events scroll horizontally; the selected day's events use the vertical
            // layout set above.
            futureEventRecyclerView.layoutManager = LinearLayoutManager(
                requireActivity(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        } else {
            itemsFutureAdapter!!.setmDataList(itemsFutureDataList, mSelectedDate)
        }
    }

    /**
     * Chooses the endpoint from app.appMode and sends the matching user's id as a string.
     */
    fun getEvents(isProgress: Boolean) {
        val mCall: Call<List<EventModel>> = when (app.appMode) {
            "Teacher" -> {
                RetrofitClient.retrofitApi!!.teacherEvent(
                    app.teacher!!.id.toString()
                )
            }

            "Student" -> {
                RetrofitClient.retrofitApi!!.studentEvent(
                    app.student!!.id.toString()
                )
            }

            else -> {
                RetrofitClient.retrofitApi!!.studentEvent(
                    app.teacher!!.id.toString()
                )
            }
        }

        // Passes the activity and isProgress to RetrofitCallBack. requireActivity throws if the
        // fragment is no longer attached when this runs.
        mCall.enqueue(object : RetrofitCallBack<List<EventModel>>(requireActivity(), isProgress) {
            override fun response(
                call: Call<List<EventModel>>?,
                response: Response<List<EventModel>>?
            ) {
                // Accepts any status code whose decimal text starts with "2", meaning 200 to 299.
                // Other codes leave eventList and both lists unchanged and log nothing.
                if (("" + response!!.code()).startsWith("2")) {
                    eventList = response.body()!!
                    setListAdapter()
                }
            }

            override fun failure(call: Call<List<EventModel>>?, t: Throwable?) {
                // Failures are only logged; the screen keeps showing the previous lists.
                Log.e(EventFragment::class.java.name, t!!.stackTraceToString())
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting here lets the next view get the calendar listener and events again; without
        // it, a recreated view would never fetch.
        isFirst= true
    }
}
