// Stand-in for MPAndroidChart (not served by the registry): no renderer, it keeps the pie data a test can read.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.MPPointF

class PieEntry(val value: Float, val label: String?)

class PieDataSet(val entries: List<PieEntry>, val label: String?) {
    var sliceSpace = 0f
    var selectionShift = 0f
    var iconsOffset = MPPointF(0f, 0f)
    var colors: List<Int> = emptyList()
    fun setDrawIcons(enabled: Boolean) {}
}

class PieData(val dataSet: PieDataSet) {
    var valueFormatter = ValueFormatter()
        private set
    fun setValueFormatter(formatter: ValueFormatter) { valueFormatter = formatter }
    /**
     * Text size and color are ignored here.
     */
    fun setValueTextSize(size: Float) {}
    fun setValueTextColor(color: Int) {}
}
