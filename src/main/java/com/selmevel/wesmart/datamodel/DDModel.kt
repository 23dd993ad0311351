package com.selmevel.wesmart.datamodel

/**
 * A dropdown row: the shown title, its check state and the value handed back when picked.
 */
class DDModel(var title: String?, var isChecked: Boolean, var data: Any?) {
    /**
     * Rows made with this constructor start unchecked.
     */
    constructor(title: String?, data: Any?) : this(title, false, data)
}
