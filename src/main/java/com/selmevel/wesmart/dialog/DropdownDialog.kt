package com.selmevel.wesmart.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.wesmart.R
import com.selmevel.wesmart.adapter.DDAdapter
import com.selmevel.wesmart.datamodel.DDModel
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.utils.Utilities

/**
 * A dialog showing a dropdown list of options.
 *
 * @property mGenericCallback callback
 * @property mTitle dialog title
 * @property mDataList dropdown data list
 * @property isMultiSelect multi select boolean
 *
 * @constructor Creates a DropdownDialog instance.
 */

class DropdownDialog : DialogFragment, View.OnClickListener {

    private val mGenericCallback: GenericCallback
    private val mTitle: String
    /**
     * Each entry's data is what the callback receives; the isChecked flags are read back when OK
     * is pressed.
     */
    val mDataList: List<DDModel>
    val isMultiSelect: Boolean

    /**
     * Constructs a DropdownDialog.
     * @param mGenericCallback used for callback mechanism.
     * @param mTitle title of the dialog.
     * @param mDataList data model for displaying options.
     * @param isMultiSelect multi select value.
     */
    constructor(
        mGenericCallback: GenericCallback,
        mTitle: String,
        mDataList: List<DDModel>,
        isMultiSelect: Boolean
    ) {
        this.mGenericCallback = mGenericCallback
        this.mTitle = mTitle
        this.mDataList = mDataList
        this.isMultiSelect = isMultiSelect
    }

    /**
     * Called to have the fragment instantiate its user interface view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.dialog_dd, container, false)
        if (Utilities.has(mTitle)) mView.findViewById<TextView>(R.id.title).text = mTitle
        // The OK button exists only in multi-select mode; in single-select mode a row tap both
        // reports and closes.
        if (isMultiSelect) mView.findViewById<View>(R.id.ok_btn).visibility = View.VISIBLE else mView.findViewById<View>(R.id.ok_btn).visibility = View.GONE
        mView.findViewById<View>(R.id.ok_btn).setOnClickListener(this)
        mView.findViewById<View>(R.id.cancel_btn).setOnClickListener(this)
        setListAdapter()
        return mView
    }

    /**
     * Called when the Fragment is visible to the user
     */
    override fun onResume() {
        super.onResume()
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = requireActivity().windowManager.defaultDisplay
            .height
        val width = displayMetrics.widthPixels
        dialog!!.window!!
            .setLayout(width, height)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    lateinit var ddAdapter: DDAdapter
    private fun setListAdapter() {
        val ddRecycler = mView.findViewById<RecyclerView>(R.id.dd_recycler)
        // With an empty list no adapter is created, so ddAdapter stays uninitialised; OK reads
        // mDataList, the same list the adapter holds.
        if (Utilities.has(mDataList)) {
            ddAdapter = DDAdapter(mDataList, isMultiSelect, object : RecyclerViewCallback {
                override fun onClick(position: Int) {
                    // Code 0 carries the data of the single tapped row, e.g. tapping position 2
                    // sends mDataList[2].data.
                    mGenericCallback.callback(0, mDataList[position].data)
                    dismiss()
                }
                // Long presses are deliberately ignored.
                override fun onLongClick(position: Int) {
                }
            })
            ddRecycler.adapter = ddAdapter
            ddRecycler.layoutManager = LinearLayoutManager(activity)
        }
    }
    lateinit var mView: View
    /**
     * Called when a view has been clicked.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ok_btn -> {
                // Code 1 carries the data of every checked row in list order, e.g. rows 0 and 3
                // checked gives a two-item list; an empty list is sent when none are checked.
                val selectedOptions = mDataList.filter { it.isChecked }.map { it.data }
                mGenericCallback.callback(1, selectedOptions)
                dismiss()
            }
            // Cancel closes without calling the callback.
            R.id.cancel_btn -> dismiss()
        }
    }
}
