/*
 * Shows the profile of the teacher held on the application instance. onCreateView only inflates
 * the layout, and every onResume wires the back button and fills the fields, the photo and one row
 * per class. Fields without a value show "-" through setText. Because binding repeats on each
 * resume, the class list is cleared before its rows are added again.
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
import com.selmevel.wesmart.datamodel.TeacherModel
import com.selmevel.wesmart.utils.dateFormat
import com.selmevel.wesmart.utils.has
import com.squareup.picasso.Picasso

class TeacherProfileFragment : BaseFragment() {

    private val app = ApplicationClass.instance

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_teacher_profile, container, false)
        return mView
    }

    private fun initView() {
        mView.findViewById<View>(R.id.back_icon).visibility = View.VISIBLE
        mView.findViewById<View>(R.id.back_icon).setOnClickListener(this)

        setData()
    }

    private fun setData(){
        // app.teacher must already be set before this fragment resumes; the !! throws otherwise.
        val data = app.teacher!!
        mView.findViewById<TextView>(R.id.name).text = data.name
        Picasso.get().load("https://portal.example/backend/public/documents/" + data.photo).fit().centerCrop()
            .into(mView.findViewById<ImageView>(R.id.profile_pic))

        setText(R.id.name, data.name)
        setText(R.id.fullname, data.name)
        setText(R.id.contact, data.phone.toString())
        setText(R.id.email, data.email)
        setText(R.id.gender, data.gender)
        // The if covers only the next line, so when there is no joining date the doj view is left
        // untouched and keeps its earlier text.
        if (data.joiningdate.has())
        setText(R.id.doj, data.joiningdate.dateFormat("dd-MM-yyyy"))
        setText(R.id.address, data.address)
        setText(R.id.class_incharge, data.inchargeClass)

        setSubjectInfo(data)

    }

    private fun setSubjectInfo(model: TeacherModel){
        // With no classes the method returns before clearing, so rows added on an earlier pass
        // stay in place.
        if (!model.classes.has()) return
        val container = mView.findViewById<ViewGroup>(R.id.class_subject)
        // Clearing first keeps rows from piling up, since setSubjectInfo runs on every onResume.
        container.removeAllViews()
        for (item in model.classes!!){
            val view = LayoutInflater.from(context).inflate(R.layout.class_subject_row, container, false)
            container.addView(view)
            // For example, _class "5" and section "A" give "5 (A)".
            view.findViewById<TextView>(R.id.class_name).text = item._class + " ("+ item.section +")"
            // Each class must have a non-null subjects list; the names are joined, so "Maths" and
            // "Science" become "Maths, Science".
            view.findViewById<TextView>(R.id.subject_name).text = item.subjects!!.map { it.subjects.toString() }.joinToString(", ")
        }
    }

    /**
     * Writes value into the TextView with this id when value passes has(), and "-" otherwise.
     */
    fun setText(id: Int, value: String?){
        if (value.has()) mView.findViewById<TextView>(id).text = value
        else mView.findViewById<TextView>(id).text = "-"
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.back_icon ->{
                requireActivity().onBackPressed()
            }
        }
    }
}
