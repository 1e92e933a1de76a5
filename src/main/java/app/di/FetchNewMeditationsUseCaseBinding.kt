package app.di

import app.meditation.usecases.FetchNewMeditationsUseCase
import app.repositories.MeditationsRepository
import app.repositories.CollectionsRepository
import app.repositories.ObjectivesRepository
import app.repositories.RemoteConfigRepository
import v9.K_2

object FetchNewMeditationsUseCaseBinding : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): FetchNewMeditationsUseCase {
        // Each repository is resolved through its own numbered token class. All four casts throw
        // ClassCastException on a mismatched entry.
        val remoteConfigRepository =
            provider.a().b(K_2.a(RemoteConfigRepositoryProvider2().a()), null) as RemoteConfigRepository
        val meditationsRepository =
            provider.a().b(K_2.a(MeditationsRepositoryProvider().a()), null) as MeditationsRepository
        val collectionsRepository =
            provider.a().b(K_2.a(CollectionsRepositoryProvider4().a()), null) as CollectionsRepository
        val objectivesRepository =
            provider.a().b(K_2.a(ObjectivesRepositoryProvider4().a()), null) as ObjectivesRepository
        // The arguments are positional, so their order must follow the constructor's parameter
        // order.
        return FetchNewMeditationsUseCase(
            remoteConfigRepository,
            meditationsRepository,
            collectionsRepository,
            objectivesRepository
        )
    }
}
