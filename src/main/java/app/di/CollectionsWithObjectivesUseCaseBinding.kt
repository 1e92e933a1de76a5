package app.di

import app.meditation.usecases.CollectionsWithObjectivesUseCase
import app.repositories.CollectionsRepository
import app.repositories.ObjectivesRepository
import app.meditation.usecases.AppContentStateUseCase
import app.core.AppContextHolder
import v9.K_2

object CollectionsWithObjectivesUseCaseBinding : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): CollectionsWithObjectivesUseCase {
        // UserPreferences bypasses the container and comes from AppContextHolder. The other three
        // dependencies are resolved below.
        val userPreferences =
            AppContextHolder.userPreferences()
        // These lookups use numbered token classes that carry the same types as the unnumbered
        // ones. Each cast throws on a mismatched entry.
        val collectionsRepository =
            provider.a().b(K_2.a(CollectionsRepositoryProvider2().a()), null) as CollectionsRepository
        val objectivesRepository =
            provider.a().b(K_2.a(ObjectivesRepositoryProvider2().a()), null) as ObjectivesRepository
        val appContentState =
            provider.a().b(K_2.a(AppContentStateUseCaseProvider().a()), null) as AppContentStateUseCase
        return CollectionsWithObjectivesUseCase(
            userPreferences = userPreferences,
            collectionsRepository = collectionsRepository,
            objectivesRepository = objectivesRepository,
            appContentState = appContentState
        )
    }
}
