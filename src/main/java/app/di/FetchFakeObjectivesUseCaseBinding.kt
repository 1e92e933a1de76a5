package app.di

import app.meditation.usecases.FetchFakeObjectivesUseCase
import app.repositories.ObjectivesRepository
import v9.K_2

object FetchFakeObjectivesUseCaseBinding : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): FetchFakeObjectivesUseCase {
        // Resolved via ObjectivesRepositoryProvider. The cast throws ClassCastException if the
        // container holds another type.
        val objectivesRepository =
            provider.a().b(K_2.a(ObjectivesRepositoryProvider().a()), null) as ObjectivesRepository
        return FetchFakeObjectivesUseCase(
            objectivesRepository = objectivesRepository
        )
    }
}
