// Stand-in for MPAndroidChart (not served by the registry): no renderer, it keeps the pie data a test can read.
package com.github.mikephil.charting.animation

/**
 * Only one easing exists here; the library has many.
 */
enum class Easing { EaseInOutQuad }
