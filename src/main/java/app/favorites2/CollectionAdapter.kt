/*
 * Lists a favorite's collections, each row showing a title and a nested list of its meditations.
 * Every bind builds a new MeditationAdapter for that collection and passes it the shared listener
 * and the collection's original. That original is what lets clicks report which collection they
 * came from.
 */
package app.favorites2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflate
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.FavoriteCollection
import kotlinx.android.synthetic.main.item_favorite_collection.view.*

class CollectionAdapter(
    private val collections: List<FavoriteCollection>,
    private val onClickListener: MeditationActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private inner class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  override fun getItemCount(): Int = collections.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = parent.inflate(R.layout.item_favorite_collection)
    return CollectionViewHolder(view)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val vh = holder as CollectionViewHolder
    val collection = collections[position]
    vh.itemView.collectionTitle?.text = collection.collectionTitle
    // Nested scrolling is turned off so the inner list does not take part in nested scrolling with
    // the outer list.
    vh.itemView.meditationsRecyclerView?.setNestedScrollingEnabled(false)
    vh.itemView.meditationsRecyclerView?.adapter = MeditationAdapter(
        collection.favoriteMeditations,
        onClickListener,
        collection.originalCollection
    )
  }
}
