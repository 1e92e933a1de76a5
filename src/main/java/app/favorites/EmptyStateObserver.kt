/*
 * Watches the fragment's collection adapter and, on a full data change with no items, shows the
 * empty-collections layout and hides the list. Only onChanged is handled, it reads whichever
 * adapter the fragment holds at that moment, and it does nothing while that adapter is null.
 */
package app.favorites

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.R

class EmptyStateObserver(private val fragment: FavoritesFragment) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        super.onChanged()
        val adapter = fragment.adapter
        if (adapter != null) {
            val empty = adapter.items.size == 0
            if (empty) {
                fragment.view?.findViewById<LinearLayout>(R.id.empty_collections)?.visibility = View.VISIBLE
                fragment.view?.findViewById<RecyclerView>(R.id.collections_list)?.visibility = View.GONE
            }
        }
    }

}
