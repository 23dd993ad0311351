// Stand-in for MPAndroidChart (not served by the registry): no renderer, it keeps the pie data a test can read.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData

/** Styling and animation calls are accepted and have no effect. */
class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var data: PieData? = null
    val description = Description()
    val legend = Legend()

    /**
     * This only stores the data. MPAndroidChart's setData also prepares the chart for drawing and
     * then refreshes it, which this stub never does.
     */
    fun setData(data: PieData?) { this.data = data }
    fun getData() = data
    fun highlightValues(highlights: Array<Any>?) {}
    fun animateY(millis: Int, easing: Easing) {}
    fun setUsePercentValues(enabled: Boolean) {}
    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {}
    fun setDragDecelerationFrictionCoef(coef: Float) {}
    fun setDrawHoleEnabled(enabled: Boolean) {}
    fun setHoleColor(color: Int) {}
    fun setTransparentCircleColor(color: Int) {}
    fun setTransparentCircleAlpha(alpha: Int) {}
    fun setHoleRadius(percent: Float) {}
    fun setTransparentCircleRadius(percent: Float) {}
    fun setDrawCenterText(enabled: Boolean) {}
    fun setRotationAngle(angle: Float) {}
    fun setRotationEnabled(enabled: Boolean) {}
    fun setHighlightPerTapEnabled(enabled: Boolean) {}
    fun setEntryLabelColor(color: Int) {}
    fun setEntryLabelTextSize(size: Float) {}
}
