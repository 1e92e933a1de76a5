package app.mapping

import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import io.reactivex.functions.Function

/**
 * Pairs the user's content state with the started collections it was fetched for, the payload
 * that HomePresenter2.showCollections takes.
 */
class ObjectivesByContentStateMapper(
    private val collections: List<Collection>
) : Function<AppContentState, Pair<AppContentState, List<Collection>>> {
    override fun apply(state: AppContentState) = state to collections
}
