/*
 * A ViewPager whose height wraps its tallest child. It measures every child with an unspecified
 * height and then fixes its own height to the largest result.
 */
package com.drabeza.meditation.vivo.presentation.util.extension

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager(context: Context, attributeSet: AttributeSet) : ViewPager(context, attributeSet) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        var height = 0
        val numberOfChild = childCount
        if (numberOfChild > 0) {
            (0 until numberOfChild).forEach { i ->
                val child = getChildAt(i)
                // With an unspecified height, each child reports its natural height instead of
                // being limited by the pager.
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                val h = child.measuredHeight
                if (h > height) height = h
            }
        }

        // If there are no children or all measure 0, the parent's original height spec is kept.
        if (height != 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
