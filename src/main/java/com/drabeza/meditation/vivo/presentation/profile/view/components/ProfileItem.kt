package com.drabeza.meditation.vivo.presentation.profile.view.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drabeza.meditation.vivo.R

/**
 * This class is used in the Settings structure and it is a generic representation of a option you can customize.
 *
 * Attributes:
 * The first ProfileItem attribute holds the text which will be displayed on the item.
 */
open class ProfileItem(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Lazy so the first lookup happens in init after the layout is inflated; an eager lookup here
     * would run before inflation and find nothing.
     */
    private val valueView by lazy { findViewById<TextView>(R.id.item_value) }
    private val labelView by lazy { findViewById<TextView>(R.id.item_text) }

    init {
        LayoutInflater.from(context).inflate(layoutRes, this)
        context.obtainStyledAttributes(
                attrs,
                R.styleable.ProfileItem,
                0,
                0
        ).apply {
            // Read before recycle(), which hands the TypedArray back for reuse. A missing
            // attribute shows as an empty string.
            val text = getText(0)
            recycle()
            valueView?.text = text ?: ("")
        }
    }

    // Read through a getter so subclasses can supply their layout while this constructor runs
    protected open val layoutRes: Int
        get() = R.layout.profile_item
}
