/*
 * Turns a tap on a collection in the adapter into navigation by opening a CollectionFragment
 * through the favorites fragment. It passes on the fromFavorites flag and fixes the last two
 * arguments at null and false.
 */
package app.favorites

import app.collection.cards.CollectionAdapter
import app.collection.cards.CollectionFragment
import com.drabeza.meditation.vivo.domain.model.Collection

class CollectionSelectionListener(private val fragment: FavoritesFragment, private val fromFavorites: Boolean) : CollectionAdapter.OnItemClickListener {

    override fun onItemClick(collection: Collection) {

        fragment.showFragment(CollectionFragment.newInstance(collection, fromFavorites, null, false))

    }

}
