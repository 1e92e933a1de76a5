/*
 * Loads the collection whose id is the string resource given by ObjectiveStyle.FUNDAMENTALS.id and
 * sets that same string as its objective id.
 */
package app.meditation.usecases

import app.repository.CollectionsRepository
import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import io.reactivex.Single

class FundamentalsCollectionUseCase(private val collectionsRepository: CollectionsRepository) {

    fun fetchFundamentalsCollection(): Single<Collection> {
        return collectionsRepository
            .getCollectionById(
                id = provideContext().getString(ObjectiveStyle.FUNDAMENTALS.id)
            ).map { applyFundamentalsObjective(it) }
    }

    /**
     * Changes the given collection in place and returns the same instance, so any other holder of
     * it also sees the new objectiveId.
     */
    fun applyFundamentalsObjective(collection: Collection): Collection {
        val fundamentalsId = provideContext().getString(ObjectiveStyle.FUNDAMENTALS.id)
        collection.objectiveId = fundamentalsId
        return collection
    }

}
