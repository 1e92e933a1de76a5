/*
 * Turns any error into AppContentState.FREE, so a failed content-state fetch in CollectionAdapter
 * still emits a value.
 */
package app.collection.cards

import com.drabeza.meditation.vivo.domain.model.AppContentState
import io.reactivex.functions.Function

object ErrorToFreeStateFunction : Function<Throwable, AppContentState> {
    override fun apply(t: Throwable): AppContentState {
        return AppContentState.FREE
    }
}
