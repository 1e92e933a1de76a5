/*
 * Shows favorite objectives as expandable rows, each holding a nested CollectionAdapter that holds
 * a MeditationAdapter per collection. All levels share one MeditationActionListener. Rows are kept
 * as CollapsibleFavorite wrappers whose collapsed flag is flipped by CollapseClickListener and
 * read on bind. Items are appended with addFavorite and cleared with clearFavorites.
 * removeMeditationFromCollection prunes them and drops an objective once none of its collections
 * hold meditations.
 */
package app.favorites2

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflate
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Favorite
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import kotlinx.android.synthetic.main.item_favorite.view.*

class FavoritesAdapter(private val onClickListener: MeditationActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Wraps a favorite with UI state; new rows start collapsed, and the flag lives here rather
    // than in the view, so it survives holder recycling.
    data class CollapsibleFavorite(
        val favorite: Favorite,
        var isCollapsed: Boolean = true
    )

    private val items = mutableListOf<CollapsibleFavorite>()

    // Exposes the enclosing adapter so that click listeners holding only the view holder can
    // notify it.
    inner class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: FavoritesAdapter
            get() = this@FavoritesAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_favorite)
        return FavoriteViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as FavoriteViewHolder
        val collapsibleFavorite = items[position]
        val favorite = collapsibleFavorite.favorite
        val collapsed = collapsibleFavorite.isCollapsed

        vh.itemView.objectiveIcon?.setImageResource(favorite.objectiveIcon)
        // Holders are recycled, so a filter left by an earlier row is cleared before one may be
        // applied again.
        vh.itemView.objectiveIcon?.clearColorFilter()
        // A tint is applied only when the style has a color and is not one of the four listed
        // styles; those styles leave the icon untinted.
        favorite.objectiveStyle?.color?.let { color ->
            if (!listOf(
                    ObjectiveStyle.FUNDAMENTALS,
                    ObjectiveStyle.FAKE_SHORT_MEDITATIONS,
                    ObjectiveStyle.LEARN_MORE_ABOUT_MEDITATION,
                    ObjectiveStyle.CONTROL_ANXIETY
                ).contains(favorite.objectiveStyle)
            )
                vh.itemView.objectiveIcon?.setColorFilter(
                    ContextCompat.getColor(vh.itemView.context, color),
                    PorterDuff.Mode.MULTIPLY
                )
        }

        vh.itemView.objectiveName?.text = favorite.objectiveName
        // A new listener is attached on every bind and replaces the one from the holder's earlier
        // row.
        vh.itemView.expandButton?.setOnClickListener(CollapseClickListener(vh, collapsibleFavorite, position))
        // Collapsed rows hide the nested list and show the down arrow; expanded rows show the list
        // and the up arrow.
        vh.itemView.collectionsRecyclerView?.visibility = if (collapsed) View.GONE else View.VISIBLE
        vh.itemView.expandButton?.setImageResource(if (collapsed) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up)
        vh.itemView.collectionsRecyclerView?.isNestedScrollingEnabled = false
        vh.itemView.collectionsRecyclerView?.adapter =
            CollectionAdapter(favorite.favoriteCollections, onClickListener)
    }

    override fun getItemCount(): Int = items.size

    fun addFavorite(favorite: Favorite) {
        items.add(CollapsibleFavorite(favorite))
        // The new row is last, so its index is size - 1; for example, adding to two items notifies
        // position 2.
        notifyItemInserted(items.size - 1)
    }

    fun clearFavorites() {
        items.clear()
        // Every position is gone, so a full data change is signalled.
        notifyDataSetChanged()
    }

    // Removes each meditation whose id matches and whose original collection id and containing
    // collection id both equal collectionId, across all favorites. Each removal marks the row
    // changed. If the objective's collections then hold no meditations, the row is removed at that
    // index. For example, with collections holding 1 and 0 meditations, removing the single one
    // leaves a sum of 0 and the row is dropped.
    fun removeMeditationFromCollection(meditationId: String, collectionId: String) {
        // iterate over copies, the lists are modified inside the loops
        items.toList().forEach { item ->
            val collections = item.favorite.favoriteCollections
            collections.forEach { collection ->
                collection.favoriteMeditations.toList().forEach { meditation ->
                    if (collection.originalCollection.id == collectionId
                        && meditation.meditationId == meditationId
                        && meditation.originalMeditation.collectionId == collectionId
                    ) {
                        collection.favoriteMeditations.remove(meditation)
                        // The index is looked up at removal time because earlier removals in the
                        // same call can shift rows.
                        val itemPosition = items.indexOf(item)
                        notifyItemChanged(itemPosition)
                        val totalItemsInObjective =
                            item.favorite.favoriteCollections.sumOf { it.favoriteMeditations.size }
                        if (totalItemsInObjective == 0) {
                            items.remove(item)
                            notifyItemRemoved(itemPosition)
                        }
                    }
                }
            }
        }
    }
}
