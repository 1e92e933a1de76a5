/*
 * Lists the meditations of one collection, showing their titles and routing clicks back to the
 * shared listener. Each click listener is handed this adapter and reads onClickListener and
 * originalCollection from it. Those two are internal rather than private so the separate listener
 * classes can read them.
 */
package app.favorites2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflate
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.FavoriteMeditation
import kotlinx.android.synthetic.main.item_favorite_meditations.view.*

class MeditationAdapter(
    private val meditations: List<FavoriteMeditation>,
    internal val onClickListener: MeditationActionListener,
    internal val originalCollection: Collection
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private inner class MeditationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = meditations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_favorite_meditations)
        return MeditationViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as MeditationViewHolder
        val meditation = meditations[position]
        vh.itemView.meditationTitle?.text = meditation.meditationTitle
        // Mode 0 on the share button reports only the meditation, while mode 1 on the whole row
        // reports it with originalCollection. A long press on the row reports the same way as the
        // share button.
        vh.itemView.shareButton?.setOnClickListener(MeditationClickListener(this, meditation, 0))
        vh.itemView.setOnClickListener(MeditationClickListener(this, meditation, 1))
        vh.itemView.setOnLongClickListener(MeditationLongClickListener(this, meditation))
    }
}
