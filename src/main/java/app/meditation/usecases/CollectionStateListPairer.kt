/*
 * Joins a collection list and a content state into one Pair, list first. It has the BiFunction
 * shape, so it can serve as the combiner of an RxJava zip.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import io.reactivex.functions.BiFunction

object CollectionStateListPairer : BiFunction<List<Collection>, AppContentState, Pair<List<Collection>, AppContentState>> {

    override fun apply(collections: List<Collection>, contentState: AppContentState): Pair<List<Collection>, AppContentState> {
        return collections to contentState
    }
}
