package app.di

import app.meditation.usecases.FundamentalsCollectionUseCase
import app.repositories.CollectionsRepository
import v9.K_2

object FundamentalsCollectionUseCaseBinding : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): FundamentalsCollectionUseCase {
        // Resolved via CollectionsRepositoryProvider3. A container entry of another type makes the
        // cast throw ClassCastException.
        val collectionsRepository =
            provider.a().b(K_2.a(CollectionsRepositoryProvider3().a()), null) as CollectionsRepository
        return FundamentalsCollectionUseCase(collectionsRepository = collectionsRepository)
    }
}
