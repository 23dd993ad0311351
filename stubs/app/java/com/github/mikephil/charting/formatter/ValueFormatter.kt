// Stand-in for MPAndroidChart (not served by the registry): no renderer, it keeps the pie data a test can read.
package com.github.mikephil.charting.formatter

/** Turns a slice's value into the text drawn on it. */
open class ValueFormatter {
    open fun getFormattedValue(value: Float) = value.toString()
}
