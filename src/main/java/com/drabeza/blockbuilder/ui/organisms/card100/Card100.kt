/*
 * A vertical, clickable and focusable card view that inflates its layout at construction and fills
 * it from a Card100BindingModel. Each constructor passes through to the three-argument one, so the
 * layout is present before setModel is called. setModel writes the title, date and counts as text,
 * loads the image URL through the load extension, and chooses a filled or outline bookmark
 * drawable. It also tints the tag's background with the tag color.
 */
package com.drabeza.blockbuilder.ui.organisms.card100

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView

import com.makeramen.roundedimageview.RoundedImageView
import com.drabeza.blockbuilder.ui.R
import com.drabeza.blockbuilder.ui.extension.load

class Card100 : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initCard()
    }

    private fun initCard() {
        orientation = VERTICAL

        isClickable = true

        isFocusable = true

        // This resolves to View.inflate with this as root, which attaches the card's children
        // directly to this layout.
        inflate(context, R.layout.card_100, this)
    }

    private fun setBookmarkIcon(binding: Card100BindingModel) {
        if (binding.isBookmarked) {
            findViewById<AppCompatImageView>(R.id.bookmark_icon)
                ?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.ic_bookmark_line_filled
                    )
                )
        } else {
            findViewById<AppCompatImageView>(R.id.bookmark_icon)
                ?.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_bookmark_line))
        }
    }

    private fun setTagLayout(tag: Card100BindingModel.TagViewModel) {
        findViewById<TextView>(R.id.card_100_tag_text)?.text = tag.name
        findViewById<TextView>(R.id.card_100_tag_text)
            ?.background
            ?.mutate()
            ?.setColorFilter(Color.parseColor(tag.color), PorterDuff.Mode.SRC_IN)
    }

    fun setModel(model: Card100BindingModel) {
        findViewById<TextView>(R.id.card_100_title)?.text = model.title

        findViewById<RoundedImageView>(R.id.card_100_image)?.load(model.imageUrl)

        findViewById<TextView>(R.id.card_100_date)?.text = model.date

        setBookmarkIcon(model)

        setTagLayout(model.tag)

        findViewById<TextView>(R.id.likes_count)?.text = model.likesCount

        findViewById<TextView>(R.id.comments_count)?.text = model.commentsCount
    }
}
