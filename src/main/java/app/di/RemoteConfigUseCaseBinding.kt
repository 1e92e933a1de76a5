package app.di

import app.meditation.usecases.RemoteConfigUseCase
import app.repositories.RemoteConfigRepository
import v9.K_2

object RemoteConfigUseCaseBinding : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): RemoteConfigUseCase {
        // Uses the app.repositories RemoteConfigRepository token, not the app.subscription type
        // behind SubscriptionRemoteConfigProvider.
        val remoteConfigRepository =
            provider.a().b(K_2.a(RemoteConfigRepositoryProvider().a()), null) as RemoteConfigRepository
        return RemoteConfigUseCase(remoteConfigRepository)
    }
}
