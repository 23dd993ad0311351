package com.selmevel.wesmart.fragment

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Base Fragment which all fragments extend. Subclasses assign mView in onCreateView and handle
 * the clicks registered through listen in onClick.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {
    /**
     * Calling listen or setVisibility before onCreateView throws, because mView is not yet
     * assigned.
     */
    lateinit var mView: View

    protected open fun listen(id: Int) {
        // An id missing from mView throws a NullPointerException here.
        mView.findViewById<View>(id).setOnClickListener(this)
    }

    /**
     * Shows the view when visible is true, otherwise removes it from the layout (GONE).
     */
    fun setVisibility(id: Int, visible: Boolean) {
        mView.findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
