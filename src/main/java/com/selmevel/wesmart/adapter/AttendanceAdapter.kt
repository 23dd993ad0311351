/*
 * Binds a list of students to attendance cards, each showing roll number, name and three radio
 * buttons for present, absent and leave. The selected date decides whether the buttons can be
 * changed: only when it falls on the same calendar day as now. A button click writes a status
 * letter into the StudentModel held in mDataList and reports its index to the
 * RecyclerViewCallback. Tapping the details area sends code 0 and the position through the
 * GenericCallback.
 */
package com.selmevel.wesmart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.StudentModel
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.utils.Utilities
import java.util.Calendar
import java.util.Locale

class AttendanceAdapter (private val callback: GenericCallback, private var mDataList: List<StudentModel?>,
                         private val mListener: RecyclerViewCallback, private var mSelectedDate: Calendar): RecyclerView.Adapter<AttendanceAdapter.ViewHolder>(){

    private val array = ArrayList<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.student_attendance_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val currentStudent = mDataList[position]

        holder.rollNoTv.text = ""+currentStudent!!.rollno
        holder.nameTv.text = currentStudent.name

        // The position is kept as a string tag so performRadioCheck can find the student from the
        // clicked view; recycled views get a fresh tag on every bind.
        holder.presentRB.tag = ""+position
        holder.absentRB.tag = ""+position
        holder.leaveRB.tag = ""+position
        // Reset select
        holder.presentRB.isChecked = false
        holder.absentRB.isChecked = false
        holder.leaveRB.isChecked = false


        // The status is compared in lower case, so "P" and "p" both check present; any other value
        // leaves all three unchecked, and a null status throws.
        when(currentStudent.attendanceStatus!!.lowercase(Locale.getDefault())){
            "a"->holder.absentRB.isChecked = true
            "p"->holder.presentRB.isChecked = true
            "l"->holder.leaveRB.isChecked = true
        }


        // Both dates use the same day-month-year pattern, so the time of day is ignored: 10:00 and
        // 18:00 on the same day give equal strings.
        val todayDate = Utilities.dateFormat(Calendar.getInstance(), "ddMMyyyy")
        val comparisonDate = Utilities.dateFormat(mSelectedDate, "ddMMyyyy")

        // Attendance can only be changed for the current day
        if(todayDate == comparisonDate){

            holder.presentRB.isEnabled = true
            holder.absentRB.isEnabled = true
            holder.leaveRB.isEnabled = true
            holder.presentRB.isClickable = true
            holder.absentRB.isClickable = true
            holder.leaveRB.isClickable = true

            holder.presentRB.setOnClickListener { performRadioCheck(holder.presentRB, "p")}
            holder.absentRB.setOnClickListener { performRadioCheck(holder.absentRB, "a")}
            holder.leaveRB.setOnClickListener { performRadioCheck(holder.leaveRB, "l")}

        }else{
            // Listeners from an earlier bind may remain attached, but disabled buttons don't
            // receive clicks.
            holder.presentRB.isEnabled = false
            holder.absentRB.isEnabled = false
            holder.leaveRB.isEnabled = false
            holder.presentRB.isClickable = false
            holder.absentRB.isClickable = false
            holder.leaveRB.isClickable = false
        }

        holder.studentDetails.setOnClickListener {
            callback.callback(0, position)
        }

    }
    override fun getItemCount(): Int {
       return mDataList.size
    }

    inner class ViewHolder(v:View): RecyclerView.ViewHolder(v){
        var rollNoTv: TextView = v.findViewById(R.id.student_roll_tv)
        var nameTv: TextView = v.findViewById(R.id.student_name_tv)
        var presentRB: RadioButton = v.findViewById(R.id.present_radio)
        var absentRB: RadioButton = v.findViewById(R.id.absent_radio)
        var leaveRB: RadioButton = v.findViewById(R.id.leave_radio)
        var studentDetails: LinearLayout = v.findViewById(R.id.student_details)

    }

    /**
     * Replaces the list and the date together and redraws every row, since a new date can change
     * whether any row is editable.
     */
    fun setmDataList(dataList: List<StudentModel?>, selectedDate: Calendar){
        this.mDataList = dataList
        this.mSelectedDate = selectedDate
        notifyDataSetChanged()
    }

    private fun performRadioCheck(view: View, status: String){
        // The tag holds the position from the last bind. The student object is changed in place,
        // so anyone holding the same list sees the new status.
        val tempStudent = mDataList[Integer.parseInt(""+view.tag)]
        tempStudent!!.attendanceStatus = status

        // indexOf returns the first element equal to the student, which is the tagged position
        // unless an earlier element compares equal.
        mListener.onClick(mDataList.indexOf(tempStudent))
    }
}
