package meditation.ui

import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

/**
 * The finished-meditation dialog's presenter: start or startUnguided when the dialog opens, then
 * one call per user action (close, share, favourite, return from the paywall).
 */
abstract class FinishedMeditationPresenter : BasePresenter2() {
    abstract fun start(objectiveId: String, meditation: Meditation)
    abstract fun startUnguided(ixdeTiaName: String, ixdeTiaId: String)
    abstract fun onAddToFavorites()
    abstract fun onResume()
    abstract fun onRatingRequested()
    abstract fun onMeditationEnded()
}
