/*
 * Profile row that reuses ProfileItem's inflation and text attribute but swaps in a layout with an
 * icon and arrow.
 */
package com.drabeza.meditation.vivo.presentation.profile.view.components

import android.content.Context
import android.util.AttributeSet
import com.drabeza.meditation.vivo.R

class ProfileItemWithIconAndArrow(context: Context, attrs: AttributeSet) : ProfileItem(context, attrs) {

    override val layoutRes: Int
        get() = R.layout.profile_item_with_icon_and_arrow
}
