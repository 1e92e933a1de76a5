/*
 * Abstract base for a meditation player presenter: start a session for an objective and
 * meditation, pause, resume, set volume and stop.
 */
package meditation.ui

import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

abstract class MeditationPlayerPresenter : BasePresenter2() {

    abstract fun startMeditation(objective: Objective, meditation: Meditation)
    abstract fun pause()
    abstract fun resume()
    abstract fun setVolume(volume: Float)
    /**
     * updateState takes the current value plus a flag for the initializing call.
     */
    abstract fun updateState(current: Int, isInitialization: Boolean)
    abstract fun stop()
}
