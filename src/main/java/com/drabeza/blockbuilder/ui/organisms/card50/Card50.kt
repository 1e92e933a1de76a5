/*
 * Card view that inflates card_50 into itself as a vertical, clickable and focusable LinearLayout,
 * then fills its title, image, date, bookmark icon and likes count from a Card50BindingModel
 * passed to setModel. Views are looked up by id on every call rather than cached.
 */
package com.drabeza.blockbuilder.ui.organisms.card50

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.makeramen.roundedimageview.RoundedImageView
import com.drabeza.blockbuilder.ui.R
import com.drabeza.blockbuilder.ui.extension.load

class Card50 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initCard()
    }

    private fun initCard() {
        orientation = VERTICAL
        isClickable = true
        isFocusable = true

        inflate(context, R.layout.card_50, this)
    }

    /**
     * Picks the filled bookmark drawable when bookmarked and the outline one otherwise; a missing
     * bookmark_icon view is skipped.
     */
    private fun setBookmarkIcon(model: Card50BindingModel) {
        if (model.isBookmarked) {
            findViewById<AppCompatImageView?>(R.id.bookmark_icon)?.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_bookmark_line_filled)
            )

        } else {
            findViewById<AppCompatImageView?>(R.id.bookmark_icon)?.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_bookmark_line)
            )
        }
    }

    fun setModel(model: Card50BindingModel) {
        findViewById<TextView?>(R.id.card_50_title)?.text = model.title
        findViewById<RoundedImageView?>(R.id.card_50_image)?.load(model.imageUrl)
        findViewById<TextView?>(R.id.card_50_date)?.text = model.date
        setBookmarkIcon(model)
        // Unlike the other views, likes_count is looked up with !!, so setModel throws if the
        // layout lacks it.
        findViewById<TextView>(R.id.likes_count)!!.text = model.likesCount
    }
}
