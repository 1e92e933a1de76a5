/*
 * Builds a FundamentalsCollectionUseCase by resolving a CollectionsRepository from the container
 * through the third collections token. A new use case is created on each invoke. The lookup uses
 * no tag, and the cast throws if the bound object has another type.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.FundamentalsCollectionUseCase
import app.repository.CollectionsRepository

object FundamentalsCollectionUseCaseBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): FundamentalsCollectionUseCase {
        val collectionsRepository =
            provider.dkodein.Instance(TT(CollectionsRepositoryProvider3()), null) as CollectionsRepository
        return FundamentalsCollectionUseCase(collectionsRepository = collectionsRepository)
    }
}
