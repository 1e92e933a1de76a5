/*
 * Card view for list rows that inflates card_list into itself and binds a CardListItemBindingModel
 * the same way Card50 does, but routes clicks to the action_button_text view instead of the card.
 * Both setOnClickListener and callOnClick go to that view, so a listener set on the card fires
 * only from the button.
 */
package com.drabeza.blockbuilder.ui.organisms.cardlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.makeramen.roundedimageview.RoundedImageView
import com.drabeza.blockbuilder.ui.R
import com.drabeza.blockbuilder.ui.extension.load

class CardListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initCard()
    }

    /**
     * Performs the button's click and returns its result; throws if the layout has no
     * action_button_text view.
     */
    override fun callOnClick(): Boolean {
        return findViewById<TextView>(R.id.action_button_text)!!.callOnClick()
    }

    // Clicks are handled by the action button rather than the whole card.
    override fun setOnClickListener(listener: View.OnClickListener?) {
        // Relies on init having already inflated card_list before any caller can set a listener;
        // if the view is absent, the listener is dropped.
        findViewById<TextView>(R.id.action_button_text)?.setOnClickListener(listener)
    }

    private fun initCard() {
        orientation = VERTICAL
        isClickable = true
        isFocusable = true

        inflate(context, R.layout.card_list, this)
    }


    private fun setBookmarkIcon(model: CardListItemBindingModel) {
        if (model.isBookmarked) {
            findViewById<AppCompatImageView>(R.id.bookmark_icon)?.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_bookmark_line_filled)
            )

        } else {
            findViewById<AppCompatImageView>(R.id.bookmark_icon)?.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_bookmark_line)
            )
        }
    }

    fun setModel(model: CardListItemBindingModel) {
        findViewById<TextView>(R.id.card_list_title)?.text = model.title
        findViewById<RoundedImageView>(R.id.card_list_image)?.load(model.imageUrl)
        findViewById<TextView>(R.id.card_list_date)?.text = model.date
        setBookmarkIcon(model)
        findViewById<TextView>(R.id.likes_count)!!.text = model.likesCount
    }
}
