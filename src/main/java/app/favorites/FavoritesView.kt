/*
 * Display operations implemented by FavoritesFragment: loading and content states for statistics
 * and collections, the greeting name, initialization and opening favorites.
 */
package app.favorites

import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Statistics

interface FavoritesView {

    open fun initialize()

    open fun showStatistics(statistics: Statistics)

    open fun showLoading()

    open fun showCollections(collections: List<Collection>, fromFavorites: Boolean)

    open fun showStatisticsLoading()

    open fun setUserName(name: String)

    open fun openFavorites()

}
