/*
 * Shows Meditation items as list rows in a RecyclerView and passes taps to a ListClickListener.
 * onCreateViewHolder chooses the compact or list layout from the compact flag. onBindViewHolder
 * gives the row at that position to ListViewHolder.bind. In full mode only, bind colors the row
 * and its duration badge from the meditation's objective style.
 */
package app.meditation.ui2

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle

class MeditationListAdapter(private var listener: ListClickListener, private val compact: Boolean) :
    BaseListAdapter<Meditation, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only ListViewHolder; any other holder
        // type would throw ClassCastException.
        val cardViewHolder = viewHolder as ListViewHolder
        cardViewHolder.bind(data[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutResourceId = if (compact) R.layout.item_meditation_vertical_compact else R.layout.item_meditation_list
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(layoutResourceId, viewGroup, false)
        return ListViewHolder(view)
    }

    /**
     * Inner, so that bind can see the adapter's compact flag and listener.
     */
    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lookups are lazy and cached per holder; an id the inflated layout lacks yields null,
         * which the safe calls skip.
         */
        private val meditationName by lazy { itemView.findViewById<TextView>(R.id.cardMeditationName) }
        private val collectionName by lazy { itemView.findViewById<TextView>(R.id.cardCollectionName) }
        private val durationView by lazy { itemView.findViewById<TextView>(R.id.meditationCardDuration) }
        private val container by lazy { itemView.findViewById<ViewGroup>(R.id.cardMeditationList) }

        fun bind(meditation: Meditation) {
            if (!compact) {
                // objective.color is passed to ContextCompat.getColor as a color resource id and
                // resolved through the row's context.
                ObjectiveStyle.fromId(meditation.objectiveId, itemView.context).let { objective ->
                    (container?.background as? GradientDrawable)?.apply {
                        setColor(ContextCompat.getColor(itemView.context, objective.color))
                    }
                    meditationName?.text = meditation.name
                    collectionName?.text = meditation.collectionTitle
                    // The duration text takes the objective color, while its badge background gets
                    // the fixed default list color.
                    durationView?.setTextColor(ContextCompat.getColor(itemView.context, objective.color))
                    (durationView?.background as? GradientDrawable)?.apply {
                        setColor(ContextCompat.getColor(itemView.context, R.color.default_meditation_list))
                    }
                }
            }
            // Reassigned on every bind, so a recycled row reports the meditation it shows now, in
            // compact mode too.
            container?.setOnClickListener { listener.onMeditationClick(meditation) }
        }
    }

    interface ListClickListener {
        fun onMeditationClick(meditation: Meditation)
    }

    companion object {
        /** The listener that ViewClickListener hands a meditation's tap to. */
        @JvmStatic
        fun getListener(adapter: MeditationListAdapter) = adapter.listener
    }
}
