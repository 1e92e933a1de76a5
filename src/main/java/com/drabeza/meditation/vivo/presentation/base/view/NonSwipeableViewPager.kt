/*
 * ViewPager that ignores swipes and, through reflection, animates page changes with a decelerating
 * scroller fixed at 350 ms.
 */
package com.drabeza.meditation.vivo.presentation.base.view

import androidx.viewpager.widget.ViewPager
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

class NonSwipeableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Returning false from both handlers means the pager never starts a drag, so pages change only
     * from code such as setCurrentItem.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    init {
        // Swaps the pager's internal scroller for one with a fixed scroll duration
        try {
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.setAccessible(true)
            mScroller.set(this, FixedDurationScroller(context))
        } catch (e: Exception) {
            // If the field lookup or assignment fails, the error is only printed and the pager
            // keeps its stock scroller and durations.
            e.printStackTrace()
        }

    }

    inner class FixedDurationScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // The duration ViewPager asks for is ignored, so a 600 ms request still runs for 350
            // ms.
            super.startScroll(startX, startY, dx, dy, 350)
        }
    }
}
