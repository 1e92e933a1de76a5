/*
 * Shows Meditation items as cards in a RecyclerView and reports taps to a CardClickListener.
 * onCreateViewHolder picks the compact or full card layout from the compact flag. onBindViewHolder
 * hands the item at that position to CardViewHolder.bind. bind tints the card and fills in its
 * text only in full mode. The layout choice and bind read the same compact value, so one adapter
 * never mixes the two modes.
 */
package app.meditation.ui2

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle

class MeditationCardAdapter(private var listener: CardClickListener, private val compact: Boolean) :
    BaseListAdapter<Meditation, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates CardViewHolder; any other holder
        // type would throw ClassCastException.
        val cardViewHolder = viewHolder as CardViewHolder
        cardViewHolder.bind(data[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutResourceId = if (compact) R.layout.item_meditation_vertical_compact else R.layout.item_meditation_card
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(layoutResourceId, viewGroup, false)
        return CardViewHolder(view)
    }

    /**
     * Inner, so that bind can read the adapter's compact flag and listener.
     */
    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup runs once per holder and is reused when the holder is rebound; an id missing
         * from the inflated layout yields null, which the safe calls below skip.
         */
        private val meditationName by lazy { itemView.findViewById<TextView>(R.id.cardMeditationName) }
        private val collectionName by lazy { itemView.findViewById<TextView>(R.id.cardCollectionName) }
        private val container by lazy { itemView.findViewById<ViewGroup>(R.id.cardContainer) }

        fun bind(meditation: Meditation) {
            // Compact cards get no tint or text here, only the click handler.
            if (!compact) {
                ObjectiveStyle.fromId(meditation.objectiveId, itemView.context).let { objective ->
                    (container?.background as? GradientDrawable)?.apply {
                        setColor(ContextCompat.getColor(itemView.context, objective.color))
                    }
                    (container as? CardView)?.apply {
                        setCardBackgroundColor(ContextCompat.getColor(itemView.context, objective.color))
                    }
                }
                meditationName?.text = meditation.name
                collectionName?.text = meditation.collectionTitle
            }
            // Set on every bind, so a recycled holder reports the meditation it shows now.
            container?.setOnClickListener { listener.onMeditationClick(meditation) }
        }
    }

    interface CardClickListener {
        fun onMeditationClick(meditation: Meditation)
    }

    companion object {
        /** The listener that ViewClickListener hands a meditation's tap to. */
        @JvmStatic
        fun getListener(adapter: MeditationCardAdapter) = adapter.listener
    }
}
