/*
 * The callbacks fall into a few groups: theme and badges, subscription and lock state, and list
 * and progress refreshes. Others cover snackbars, toasts and warnings, the download dialog with
 * its progress, and opening the player or billing.
 */
package app.collection.view

import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.model.Duration

/**
 * What CollectionPresenter asks of the collection screen (CollectionFragment).
 */
interface CollectionView {
    fun applyTheme()
    fun showNewBadge(meditationId: String)
    fun openBilling()
    /**
     * The meditation is nullable, so the dialog can be updated without one.
     */
    fun updateDialogMeditation(meditation: Meditation?)
    fun setSubscribe(subscribe: Boolean)
    fun reloadProgress()
    fun updateMeditations(meditations: List<Meditation>)
    fun showRecyclerView()
    fun showInfoSnackbar()
    fun showErrorSnackbar()
    fun showCollection(collection: Collection)
    fun showObjectiveLabel(objectiveId: String)
    fun hideProgress()
    fun showDownloadDialog(selectedMeditation: Meditation?, durations: List<Int>)
    /**
     * Carries one download's state for a path and duration: the percentage, the size, the started
     * and finished flags, and updatedPosition out of meditationsSize.
     */
    fun updateDownloadState(path: String, duration: Duration, percentage: Long, started: Boolean, size: Int,
                            finished: Boolean, updatedPosition: Int, meditationsSize: Int)
    fun setLocked(locked: Boolean)
    fun showToastMessage()
    fun showSubscriptionDialog()
    fun openPlayer(meditation: Meditation, file: File, objective: Objective?)
    fun showWifiOnlyWarning()
    fun showWifiRequired()
    fun showDownloadAlreadyExists()
}
