// Stand-in for MPAndroidChart (not served by the registry): no renderer, it keeps the pie data a test can read.
package com.github.mikephil.charting.utils

import android.graphics.Color

class MPPointF(var x: Float, var y: Float)

object ColorTemplate {
    @JvmStatic fun getHoloBlue() = Color.rgb(51, 181, 229)
}
