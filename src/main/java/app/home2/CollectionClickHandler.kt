/*
 * Opens a CollectionFragment for a tapped collection by adding it to the host NavigationActivity,
 * passing the fragment's current premiumUser flag, a null third argument and fromWeeklyMeditation
 * set to false.
 */
package app.home2

import app.collection.cards.CollectionAdapter
import app.collection.cards.CollectionFragment
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity

class CollectionClickHandler(private val homeFragment: HomeFragment) : CollectionAdapter.OnItemClickListener {
  override fun onItemClick(collection: Collection) {
    (homeFragment.activity as NavigationActivity).addFragment(CollectionFragment.newInstance(collection, homeFragment.premiumUser, null, fromWeeklyMeditation = false))
  }
}
