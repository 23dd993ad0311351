/*
 * Shows the current student's profile from the student object held by the application instance,
 * with no request other than the photo load. Every resume calls initView, which shows the back
 * icon, wires it and rewrites every field. setText puts "-" wherever a value is missing.
 */
package com.selmevel.wesmart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.utils.Utilities
import com.squareup.picasso.Picasso

class StudentProfileFragment : BaseFragment() {
    private val app = ApplicationClass.instance
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mView = inflater.inflate(R.layout.fragment_student_profile, container, false)
        return mView
    }

    private fun initView() {
        mView.findViewById<View>(R.id.back_icon).visibility = View.VISIBLE
        mView.findViewById<View>(R.id.back_icon).setOnClickListener(this)

        setData()
    }

    private fun setData() {
        val student = app.student
        // app.student must be non-null or this throws.
        mView.findViewById<TextView>(R.id.name).text = student!!.name
        mView.findViewById<TextView>(R.id.title2).text =
            "Class: ${student._class}, Roll No: ${student.rollno}"
        // The photo file name is appended to a fixed documents path, and the image is scaled to
        // fill the ImageView and cropped to its centre.
        Picasso.get()
            .load(
                "https://school-portal.example/backend/public/documents/${student.photo}"
            )
            .fit().centerCrop()
            .into(mView.findViewById<ImageView>(R.id.profile_pic))

        // This overwrites the name set just above, so a missing name ends up shown as "-".
        setText(R.id.name, student.name)
        setText(R.id.fullname, student.name)
        setText(R.id.parents_name, student.parentname)
        setText(R.id.email, student.email)
        // The phone and roll numbers are turned into strings before setText checks them.
        setText(R.id.contact, student.phone.toString())
        setText(R.id.gender, student.gender)
        setText(R.id._class, student._class)
        setText(R.id.roll, student.rollno.toString())
        // When dob is absent, setText is not called, so the field keeps its layout text instead of
        // "-".
        if (Utilities.has(student.dob)) {
            setText(R.id.dob, Utilities.dateFormat(student.dob, "dd-MM-yyyy"))
        }
        setText(R.id.aadhaar, student.adharcardno)
        if (Utilities.has(student.admissiondate)) {
            setText(
                R.id.admission_date,
                Utilities.dateFormat(student.admissiondate, "dd-MM-yyyy")
            )
        }
        setText(R.id.admission_no, student.admissionnumber)
        setText(R.id.address, student.address)

    }

    fun setText(id: Int, value: String?) {
        if (Utilities.has(value)) {
            mView.findViewById<TextView>(id).text = value
        } else {
            mView.findViewById<TextView>(id).text = "-"
        }

    }

    /**
     * Unlike ResultFragment, this runs on every resume, so the fields reflect the student object
     * at that moment.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_icon -> {
                requireActivity().onBackPressed()
            }
        }
    }
}
