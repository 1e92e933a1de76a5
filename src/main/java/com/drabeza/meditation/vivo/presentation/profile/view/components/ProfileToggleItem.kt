package com.drabeza.meditation.vivo.presentation.profile.view.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.drabeza.meditation.vivo.R

/**
 * This class is used in the Settings structure and it is a generic representation of a option you can customize.
 *
 * Attributes:
 * The first ProfileItem attribute holds the text which will be displayed on the item.
 * The first ProfileToggleItem attribute holds the initial checked state of the switch.
 */
open class ProfileToggleItem(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val activeSwitch by lazy { findViewById<SwitchCompat>(R.id.switch_btn) }
    private val valueView by lazy { findViewById<TextView>(R.id.item_value) }
    private val switch
        get() = activeSwitch

    private var onCheckedChangedListener: ((view: ProfileToggleItem, checked: Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(layoutRes, this)
        context.obtainStyledAttributes(
                attrs,
                R.styleable.ProfileItem,
                0,
                0
        ).apply {
            val text = getText(0)
            recycle()
            valueView?.text = text ?: ("")
        }

        // Read after inflation because setChecked needs the switch. A missing attribute leaves the
        // switch unchecked.
        context.obtainStyledAttributes(attrs, R.styleable.ProfileToggleItem, 0, 0).apply {
            val checked = getBoolean(0, false)
            recycle()
            // The switch listener is only attached later in onFinishInflate, so the initial XML
            // state never reaches onCheckedChangedListener.
            setChecked(checked)
        }
    }

    fun setChecked(checked: Boolean) {
        switch?.isChecked = checked
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnCheckedChangedListener(onCheckedChangedListener: (view: ProfileToggleItem, checked: Boolean) -> Unit) {
        this.onCheckedChangedListener = onCheckedChangedListener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A tap anywhere on the row flips the switch and reports through the switch listener.
        setOnClickListener { onRowClick() }
        // Passes this row instead of the inner switch. Once attached, setChecked and row clicks
        // also notify the listener.
        switch?.setOnCheckedChangeListener { _: CompoundButton?, b: Boolean ->
            onCheckedChangedListener?.invoke(this, b)
        }
    }

    // Read through a getter so subclasses can supply their layout while this constructor runs
    protected open val layoutRes: Int
        get() = R.layout.profile_toggle_item

    private fun onRowClick() {
        switch?.toggle()
    }

    companion object {
        // The static form that DispatchingClickListener calls for a row click.
        @JvmStatic
        fun onRowClick(item: ProfileToggleItem, v: View) = item.onRowClick()
    }
}
