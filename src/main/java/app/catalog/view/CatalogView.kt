/*
 * Declares the screen contract a catalog presenter drives. Most members are show/hide pairs or
 * Boolean setters for one screen region each, such as loading, errors, favorites, collections,
 * header, search, paywall and tutorial. The rest hand over domain data for display: collections,
 * meditations, objectives and special events. Every member returns Unit, so a caller gets nothing
 * back and must keep its own record of which regions it has shown.
 */
package app.catalog.view

import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import com.drabeza.meditation.vivo.domain.model.SubscriptionDisplayMode
import java.util.ArrayList

interface CatalogView {
   /**
    * meditation is nullable, so an implementation must handle opening the player for a collection
    * with no meditation chosen.
    */
   fun showMeditationPlayer(locked: Boolean, collection: Collection, meditation: Meditation?, meditationReason: Boolean)

   fun setLoadingVisible(visible: Boolean)
   fun showLoadingScreen()
   fun hideLoadingScreen()

   fun showErrorScreen()
   fun hideErrorScreen()
   fun setSubscriptionDisplayMode(mode: SubscriptionDisplayMode)

   fun showMessage(message: String)

   /**
    * Takes java.util.ArrayList rather than List, so a caller holding a read-only List must copy it
    * into an ArrayList first.
    */
   fun showObjectiveList(objectives: ArrayList<Objective>)

   fun showFavorites()
   fun hideFavorites()
   fun showErrorLoadingList()
   fun showPremiumBanner()

   fun showMeditationList(activity: List<Meditation>)
   fun hideErrorList()

   fun showCollectionDetails(collection: Collection)
   fun showCollectionList()
   fun hideCollectionList()
   fun showEmptyState()
   fun hideEmptyState()
   fun showRetryButton()
   fun hideRetryButton()
   fun showSpecialEvent(event: SpecialEvent)
   fun removeSpecialEvent(event: SpecialEvent)
   fun showMeditationDetails(meditation: Meditation?)

   fun showCollectionBanner(collection: Collection)

   fun showHeader()
   fun hideHeader()

   fun showFooter()

   fun showSubscribeButton()
   fun hideSubscribeButton()

   fun showPlaylist()

   fun hidePlaylist()
   fun setProgressVisible(visible: Boolean)

   fun showSummary()

   fun hideSummary()

   fun showCollections(collections: List<Collection>)

   fun clearCollections()

   fun showOfflineMessage()

   fun hideOfflineMessage()

   fun showNotifications()

   fun hideNotifications()

   fun showAllObjectives()

   fun hideAllObjectives()

   /**
    * All three parameters are Strings, so the compiler does not catch swapped arguments; named
    * arguments keep title, shareUrl and message in place.
    */
   fun showShareDialog(title: String, shareUrl: String, message: String)

   fun updateObjectiveProgress(objective: Objective, show: Boolean)
   fun showObjectiveDetails(selected: Boolean, objective: Objective)

   fun hideTutorial()

   fun setObjectiveSelected(objective: Objective, visible: Boolean)

   fun showSettings()

   fun hideSettings()

   fun showProfile()

   fun hideProfile()

   fun showSearch()

   fun showObjectiveGrid(objectives: List<Objective>)

   fun hideSearch()

   fun showPaywall()

   fun hidePaywall()

   fun showTutorial()

   fun updateObjectiveState(objective: Objective, shouldHighlight: Boolean)

   fun showSpecialEventBanner(specialEvent: SpecialEvent)

   fun openFavorites()

   fun hideProgressBarDescription()

   fun showCongratulationsFromFacebook()

   fun finishView()
}
