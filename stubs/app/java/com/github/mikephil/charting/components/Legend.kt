// Stand-in for MPAndroidChart (not served by the registry): no renderer, it keeps the pie data a test can read.
package com.github.mikephil.charting.components

class Description {
    var isEnabled = true
}

class Legend {
    /**
     * Each enum holds one value here; the library's have more.
     */
    enum class LegendVerticalAlignment { TOP }
    enum class LegendHorizontalAlignment { RIGHT }
    enum class LegendOrientation { VERTICAL }

    var verticalAlignment = LegendVerticalAlignment.TOP
    var horizontalAlignment = LegendHorizontalAlignment.RIGHT
    var orientation = LegendOrientation.VERTICAL
    var xEntrySpace = 0f
    var yEntrySpace = 0f
    var yOffset = 0f
    fun setDrawInside(inside: Boolean) {}
}
