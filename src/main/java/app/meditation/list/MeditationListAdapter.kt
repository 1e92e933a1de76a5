/*
 * RecyclerView adapter that shows special-event meditations as rows and passes a tapped row's
 * meditation to the callback given at construction. Rows only arrive through addMeditation, which
 * appends to the private list and notifies that one new position. onBindViewHolder fills each
 * row's titles and lock icon from the list and hooks the row's root to its holder, which forwards
 * the meditation to the callback.
 */
package app.meditation.list

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflate
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.SpecialEventMeditationFullInfo

internal class MeditationListAdapter(
    private val onMeditationClickAction: (SpecialEventMeditationFullInfo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val meditations = mutableListOf<SpecialEventMeditationFullInfo>()

    fun addMeditation(meditation: SpecialEventMeditationFullInfo) {
        meditations.add(meditation)
        // After the append, size - 1 is the new item's index, so the third meditation added is
        // announced at position 2 and existing rows are not rebound.
        notifyItemInserted(meditations.size - 1)
    }

    /**
     * Every row uses item_meditation whatever the viewType, and each holder gets the same
     * callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = MeditationViewHolder(
        parent.inflate(R.layout.item_meditation),
        onMeditationClickAction
    )

    override fun getItemCount(): Int = meditations.size
    /**
     * The cast holds because onCreateViewHolder only ever creates MeditationViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int): Unit = with(holder as MeditationViewHolder) {
        val meditation = meditations[position]
        // Each findViewById result is used with a safe call, so a layout lacking one of these ids
        // leaves that field alone instead of throwing.
        itemView.findViewById<TextView>(R.id.meditationTitle)?.text = meditation.meditation.name
        itemView.findViewById<TextView>(R.id.collectionTitle)?.text = meditation.collection.name
        itemView.findViewById<ImageView>(R.id.lockIcon)?.visibility =
            if(meditation.isLocked) View.VISIBLE
            else View.GONE
        // The listener is replaced on every bind, so a recycled row reports the meditation it
        // shows now, not the one from its earlier position.
        itemView.findViewById<ConstraintLayout>(R.id.root)?.setOnClickListener { view ->
            onMeditationClicked(meditation, view)
        }
    }

    class MeditationViewHolder(view: View,
                               private val onMeditationClickAction: (SpecialEventMeditationFullInfo) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The view argument is ignored; only the meditation reaches the callback.
         */
        fun onMeditationClicked(meditation: SpecialEventMeditationFullInfo, view: View) {
            onMeditationClickAction(meditation)
        }

        companion object {
            /** A row's tap as ViewClickListener dispatches it. */
            @JvmStatic
            fun onMeditationClicked(holder: MeditationViewHolder, meditation: SpecialEventMeditationFullInfo, view: View?) =
                holder.onMeditationClickAction(meditation)
        }
    }
}
