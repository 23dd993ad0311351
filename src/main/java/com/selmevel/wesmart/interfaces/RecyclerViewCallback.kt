/*
 * Click and long-click listener that reports the touched list item's position.
 */
package com.selmevel.wesmart.interfaces

interface RecyclerViewCallback {
    fun onClick(position: Int)
    fun onLongClick(position: Int)
}
