// Stand-in for com.github.lzyzsd:circleprogress's DonutProgress (not served): a view that keeps a
// max and a progress and draws the done share of the ring as an arc. Only the members the player
// calls.
package com.github.lzyzsd.circleprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class DonutProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
        color = Color.WHITE
    }
    private val bounds = RectF()

    var max: Int = 100
        set(value) {
            if (value > 0) {
                field = value
                invalidate()
            }
        }

    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bounds.set(4f, 4f, width - 4f, height - 4f)
        canvas.drawArc(bounds, -90f, 360f * progress / max, false, paint)
    }
}
