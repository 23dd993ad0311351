/*
 * Supplies RecyclerViewCallback handlers that ignore both clicks and long clicks at any position.
 */
package com.selmevel.wesmart.activity

import com.selmevel.wesmart.interfaces.RecyclerViewCallback

internal class AssignmentRecyclerCallback : RecyclerViewCallback {
    override fun onClick(position: Int) {
    }

    override fun onLongClick(position: Int) {

    }
}
