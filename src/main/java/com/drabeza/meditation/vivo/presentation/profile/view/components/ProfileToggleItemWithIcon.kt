/*
 * Toggle row that keeps ProfileToggleItem's switch behaviour and attributes, only swapping in the
 * layout with an icon.
 */
package com.drabeza.meditation.vivo.presentation.profile.view.components

import android.content.Context
import android.util.AttributeSet
import com.drabeza.meditation.vivo.R

class ProfileToggleItemWithIcon(context: Context, attrs: AttributeSet) : ProfileToggleItem(context, attrs) {

    override val layoutRes: Int
        get() = R.layout.profile_toggle_item_with_icon
}
