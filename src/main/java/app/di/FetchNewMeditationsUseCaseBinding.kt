/*
 * Builds a FetchNewMeditationsUseCase from four container dependencies: remote config,
 * meditations, collections and objectives. Each one is fetched through its own type token with no
 * tag and cast to its expected type. The lookups run in the order written, and any failing lookup
 * or cast throws before construction. A new use case is created on each invoke.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.FetchNewMeditationsUseCase
import app.repository.MeditationsRepository
import app.repository.CollectionsRepository
import app.repository.ObjectivesRepository
import app.subscription.RemoteConfigRepository

object FetchNewMeditationsUseCaseBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): FetchNewMeditationsUseCase {
        // Uses the second RemoteConfigRepository token; TT keys it to the same type as
        // RemoteConfigRepositoryProvider.
        val remoteConfigRepository =
            provider.dkodein.Instance(TT(RemoteConfigRepositoryProvider2()), null) as RemoteConfigRepository
        val meditationsRepository =
            provider.dkodein.Instance(TT(MeditationsRepositoryProvider()), null) as MeditationsRepository
        val collectionsRepository =
            provider.dkodein.Instance(TT(CollectionsRepositoryProvider4()), null) as CollectionsRepository
        val objectivesRepository =
            provider.dkodein.Instance(TT(ObjectivesRepositoryProvider4()), null) as ObjectivesRepository
        // Arguments are passed by position, so their order must match the constructor's parameter
        // order; swapping two of them could compile wrongly only if the types matched.
        return FetchNewMeditationsUseCase(
            remoteConfigRepository,
            meditationsRepository,
            collectionsRepository,
            objectivesRepository
        )
    }
}
