/*
 * Hands home-screen results to HomePresenter2 according to kind. Kind 0 sets the user name on the
 * view, kind 1 shows collections together with the content state, and any other kind shows
 * statistics. Each payload must match the cast used for its kind.
 */
package app.home

import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Statistics

import io.reactivex.functions.Consumer

class HomeConsumer(
    private val presenter: HomePresenter2,
    private val kind: Int,
) : Consumer<Any> {

    override fun accept(payload: Any) {
        when (kind) {
            0 -> presenter.view.setUserName(payload as String)
            1 -> presenter.showCollections(payload as Pair<AppContentState, List<Collection>>)
            else -> presenter.showStatistics(payload as Statistics)
        }
    }
}
