package app.listener

import app.meditation.usecases.MeditationCollectionCounter
import com.drabeza.meditation.vivo.domain.model.Collection
import java.util.concurrent.Callable

/**
 * The collection card's done-meditations count, counted when the Single that wraps it runs.
 */
class CacheLookupCallable(
    private val collection: Collection,
    private val counter: MeditationCollectionCounter
) : Callable<Int> {

    override fun call(): Int = counter.countMeditationsInCollection(collection)
}
