/*
 * Declares the callbacks a meditation screen implements so a presenter can push content and status
 * to it: populars, meditation lists, collections, details of one meditation, player state, and
 * progress, empty, retry and connection messages. Nothing here holds state; each call replaces
 * what the screen shows.
 */
package meditation.view

import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.Duration

interface MeditationView {

    fun hidePopularsProgress()
    fun finishScreen()

    fun showEmptyMessage()
    fun hideSosTitle()

    // populars
    fun showPopulars()

    // meditations
    fun showMeditations(meditations: List<Meditation>)
    /**
     * showRetry, showEmptyState and showEmptyMessage are separate calls, so an implementation can
     * show a different UI for a failure than for a successful empty result.
     */
    fun showRetry()
    fun showEmptyState()

    // collection
    fun showCollection(collection: Collection)
    fun showCollections(list: List<Collection>)
    fun showCollectionSummary(collection: Collection)

    // meditation
    fun showMeditationDetail(meditationLite: Meditation?)

    fun showMeditationWithTags(meditationLite: Meditation, meditationTags: List<Int>)
    fun showMeditationHeader(meditation: Meditation)
    fun showMeditationFile(meditationLite: Meditation, file: File)
    fun showMeditationDuration(meditationLite: Meditation, duration: Duration)
    /**
     * Receives the whole favorite state as a boolean rather than a toggle, so repeated calls are
     * harmless.
     */
    fun setFavoriteState(isFavorite: Boolean)

    fun showCollectionDetail(collection: Collection)

    fun hideSosProgress()
    fun hideCollectionsProgress()

    fun showSubtitle(subtitle: String)
    fun showTitle(title: String)
    /**
     * Every call passes the full player state: position, duration, loop and collection controls
     * together.
     */
    fun showPlayer(isPlaying: Boolean, subtitle: String, currentDuration: Duration, progress: Long, loop: Boolean,
                   currentMeditationPosition: Int, shouldCollectionControlsEnabled: Boolean, collectionDuration: Int, meditationCount: Int)

    /**
     * showNoConnection is separate from showMessage, so a lost connection can get its own UI.
     */
    fun showNoConnection()
    fun refreshCollections()
    fun showMessage(text: String)
}
