/*
 * Calls a presenter makes to fill the videos screen and to leave it for the player or billing.
 */
package videoview

import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective

/**
 * The videos screen, as MeditationPresenter drives it.
 */
interface VideoView {
    fun showError()
    fun startMeditation(meditation: Meditation)
    fun showMeditations(meditations: MutableList<Meditation>)
    fun showSubscribed()
    fun showUnsubscribed()
    /**
     * The objective may be null.
     */
    fun openPlayer(meditation: Meditation, objective: Objective?)
    fun openBilling()
}
