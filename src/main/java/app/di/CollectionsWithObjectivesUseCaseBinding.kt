/*
 * Assembles a CollectionsWithObjectivesUseCase from four dependencies. Three of them come from the
 * container through type tokens: collections, objectives and app-content state. The preferences
 * object comes instead from AppContextHolder. Each lookup runs in order and casts its result, so a
 * missing binding or a wrong type throws before the use case is built. A new use case is made on
 * every invoke.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.CollectionsWithObjectivesUseCase
import app.repository.CollectionsRepository
import app.repository.ObjectivesRepository
import app.meditation.usecases.AppContentStateUseCase
import app.core.AppContextHolder

object CollectionsWithObjectivesUseCaseBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): CollectionsWithObjectivesUseCase {
        // Read from AppContextHolder rather than from the container, so no binding for preferences
        // is needed here; it is passed as preferencesRepository.
        val userPreferences =
            AppContextHolder.getUserPreferences()
        // Uses the second CollectionsRepository token; TT keys it to the same type as the other
        // CollectionsRepository tokens.
        val collectionsRepository =
            provider.dkodein.Instance(TT(CollectionsRepositoryProvider2()), null) as CollectionsRepository
        val objectivesRepository =
            provider.dkodein.Instance(TT(ObjectivesRepositoryProvider2()), null) as ObjectivesRepository
        // Passed on as fetchAppContentStateUseCase; named arguments below keep each dependency
        // matched to its parameter.
        val appContentState =
            provider.dkodein.Instance(TT(AppContentStateUseCaseProvider()), null) as AppContentStateUseCase
        return CollectionsWithObjectivesUseCase(
            preferencesRepository = userPreferences,
            collectionsRepository = collectionsRepository,
            objectivesRepository = objectivesRepository,
            fetchAppContentStateUseCase = appContentState
        )
    }
}
