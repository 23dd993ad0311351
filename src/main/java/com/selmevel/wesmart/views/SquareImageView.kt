/*
 * Measures as a normal ImageView, then replaces the height with the measured width times a ratio,
 * which setDimensionRatio changes and then re-lays out.
 */
package com.selmevel.wesmart.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView whose height follows its width: height = width * ratio (1 by default, a square).
 */
class SquareImageView : AppCompatImageView {
    private var ratio = 1f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setDimensionRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height spec is ignored. For example, a width of 300 with a ratio of 0.5 gives a
        // height of 150, since toInt truncates.
        setMeasuredDimension(measuredWidth, (measuredWidth * ratio).toInt())
    }
}
