/*
 * A frame-layout button view that inflates its own layout and takes its label, active state and
 * icon from XML attributes. Each constructor passes through to the three-argument one, which calls
 * initCard, so the child views exist before any setter runs. setActive switches the background
 * drawable and text color between enabled and disabled resources. setText and setIcon write to the
 * inflated text and image views.
 */
package com.drabeza.blockbuilder.ui.molecule

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.drabeza.blockbuilder.ui.R

class ActionButton : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initCard(attrs)
    }

    private fun buttonIsDisabled() {
        findViewById<FrameLayout>(R.id.action_button_background)?.background =
            ContextCompat.getDrawable(context ?: return, R.drawable.button_disabled_background)
        findViewById<TextView>(R.id.action_button_text)?.setTextColor(getColorInt(R.color.button_disabled_text_color))
    }

    private fun buttonIsEnabled() {
        findViewById<FrameLayout>(R.id.action_button_background)?.background =
            ContextCompat.getDrawable(context ?: return, R.drawable.button_enabled_background)
        findViewById<TextView>(R.id.action_button_text)?.setTextColor(getColorInt(R.color.button_enabled_text_color))
    }

    private fun getColorInt(colorResId: Int): Int {
        return context?.let { ContextCompat.getColor(it, colorResId) } ?: 0
    }

    private fun initCard(attrs: AttributeSet?) {
        // Inflating with this as root attaches the layout's views as children, and every
        // findViewById lookup below depends on that.
        LinearLayout.inflate(context, R.layout.action_button, this)

        val a: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ActionButton,
            0,
            0
        )

        setText(a.getString(R.styleable.ActionButton_text))
        // Without the active attribute, the button starts enabled.
        setActive(a.getBoolean(R.styleable.ActionButton_active, true))
        setIcon(a.getDrawable(R.styleable.ActionButton_icon))
        // Recycling has to come after all three reads, because the typed array can't be used after
        // it is recycled.
        a.recycle()
    }

    fun setActive(active: Boolean) {
        if (active) buttonIsEnabled() else buttonIsDisabled()
    }

    fun setIcon(drawable: Drawable?) {
        findViewById<AppCompatImageView>(R.id.action_button_icon)?.setImageDrawable(drawable)
    }

    fun setText(text: String?) {
        // Unlike the other setters, this throws if the inflated layout has no action_button_text
        // view.
        findViewById<TextView>(R.id.action_button_text)!!
            .setText(text ?: DEFAULT_BUTTON_LABEL)
    }

    companion object {
        const val DEFAULT_BUTTON_LABEL = "Button"
    }
}
