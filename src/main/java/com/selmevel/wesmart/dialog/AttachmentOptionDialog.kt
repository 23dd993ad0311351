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
import com.selmevel.wesmart.R
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.Utilities

/**
 * A dialog offering two attachment options.
 *
 * @property mGenericCallback callback
 * @property mTitle dialog title
 * @property option1 label of the first option
 * @property option2 label of the second option
 *
 * @constructor Creates an AttachmentOptionDialog instance.
 */

class AttachmentOptionDialog : DialogFragment, View.OnClickListener {

    /**
     * Receives 0 when the first option is tapped and 1 for the second, always with a null payload.
     */
    private val mGenericCallback: GenericCallback
    private val mTitle: String

    constructor(mGenericCallback: GenericCallback, mTitle: String, option1: String, option2: String) {
        this.mGenericCallback = mGenericCallback
        this.mTitle = mTitle
        this.option1 = option1
        this.option2 = option2
    }
    val option1: String
    val option2: String
    /**
     * Called to have the fragment instantiate its user interface view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.dialog_attachment, container, false)
        // A blank or missing title leaves the layout's own title text in place.
        if (Utilities.has(mTitle)) mView.findViewById<TextView>(R.id.title).text = mTitle
        mView.findViewById<View>(R.id.cancel_btn).setOnClickListener(this)
        mView.findViewById<View>(R.id.option_1).setOnClickListener(this)
        mView.findViewById<TextView>(R.id.option_1).text = option1
        mView.findViewById<View>(R.id.option_2).setOnClickListener(this)
        mView.findViewById<TextView>(R.id.option_2).text = option2
        return mView
    }
    lateinit var mView: View
    /**
     * Called when the Fragment is visible to the user
     */
    override fun onResume() {
        super.onResume()
        val displayMetrics = DisplayMetrics()
        // Only the width is taken from these metrics; the height comes from the display directly.
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = requireActivity().windowManager.defaultDisplay
            .height
        val width = displayMetrics.widthPixels
        dialog!!.window!!
            .setLayout(width, height)
        // A transparent window background keeps the platform's default dialog frame from showing
        // around the layout.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    /**
     * Called when a view has been clicked.
     */
    override fun onClick(view: View) {
        val i = view.id
        if (i == R.id.cancel_btn) {
            // Cancel dismisses without calling the callback, so the caller hears nothing on
            // cancel.
            dismiss()
        } else if (i == R.id.option_1) {
            mGenericCallback.callback(0, null)
            // The callback runs before dismiss, so it still sees the dialog attached.
            dismiss()
        } else if (i == R.id.option_2) {
            mGenericCallback.callback(1, null)
            dismiss()
        }
    }
}
