/*
 * Shows a dialog with a title, a message, a prefilled comment field and two buttons, each taking
 * its text from a constructor argument when Utilities.has accepts it and otherwise keeping the
 * layout's text. Once the views exist, the callback gets code 2 with the dialog itself. OK sends
 * code 1 and cancel sends code 0, each with the dialog. The dialog then stays open, and only a
 * missing callback makes a button close it.
 */
package com.selmevel.wesmart.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.selmevel.wesmart.R
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.Utilities

class GenericDialog(private val mGenericCallback: GenericCallback?, private val mTitle: String?, private val mMessage: String?, private val mComment: String?, private val mCancelText: String?, private val mOkText: String?) : DialogFragment(), View.OnClickListener {
    /**
     * These views are assigned only in onCreateView, and reading them earlier throws, so the
     * code-2 callback is the caller's first chance to use them.
     */
    lateinit var mView: View
    lateinit var titleTV: TextView
    lateinit var messageTV: TextView
    lateinit var commentET: EditText
    lateinit var cancelBtn: TextView
    lateinit var okBtn: TextView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_generic, container, false)
        titleTV = mView.findViewById<TextView>(R.id.title)
        messageTV = mView.findViewById<TextView>(R.id.message)
        commentET = mView.findViewById<EditText>(R.id.comment)
        cancelBtn = mView.findViewById<TextView>(R.id.cancel_btn)
        okBtn = mView.findViewById<TextView>(R.id.ok_btn)
        if (Utilities.has(mTitle)) titleTV.text = mTitle
        if (Utilities.has(mMessage)) messageTV.text = mMessage
        if (Utilities.has(mComment)) commentET.setText(mComment)
        if (Utilities.has(mCancelText)) cancelBtn.text = mCancelText
        if (Utilities.has(mOkText)) okBtn.text = mOkText
        mView.findViewById<View>(R.id.ok_btn).setOnClickListener(this)
        mView.findViewById<View>(R.id.cancel_btn).setOnClickListener(this)
        // Hands the dialog to the caller as soon as its views exist, so the caller can adjust them
        // before display; a null callback is skipped.
        mGenericCallback?.callback(2, this)
        return mView
    }

    /**
     * Sizes the window to the display's full width and height and clears its background, so the
     * inflated layout alone draws the visible dialog.
     */
    override fun onResume() {
        super.onResume()
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = requireActivity().windowManager.defaultDisplay.height
        val width = displayMetrics.widthPixels
        dialog!!.window!!.setLayout(width, height)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onClick(view: View) {
        when (view.id) {
            // When a callback exists, it must dismiss the dialog itself; it can read commentET
            // first.
            R.id.ok_btn -> if (Utilities.has(mGenericCallback)) mGenericCallback!!.callback(1, this) else dismiss()
            R.id.cancel_btn -> if (Utilities.has(mGenericCallback)) mGenericCallback!!.callback(0, this) else dismiss()
        }
    }
}
