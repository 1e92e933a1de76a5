/*
 * Toggles a favorite's collapsed flag and asks the owning adapter to rebind that row so the
 * visibility change shows.
 */
package app.favorites2

import android.view.View

class CollapseClickListener(
    private val holder: FavoritesAdapter.FavoriteViewHolder,
    private val collapsibleFavorite: FavoritesAdapter.CollapsibleFavorite,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        collapsibleFavorite.isCollapsed = !collapsibleFavorite.isCollapsed
        // The holder's position is read at click time, because rows may have moved since binding;
        // a negative value means the holder has left the adapter, so nothing is notified.
        val currentPosition = holder.adapterPosition
        if (currentPosition >= 0) holder.adapter.notifyItemChanged(currentPosition)
    }
}
