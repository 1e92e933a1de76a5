package app.di

import app.repository.RemoteConfigRepository
import app.meditation.usecases.ScreenPositionUseCase

object SubscriptionProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // The repository comes via LocalDataRef. A null or wrong type fails at the cast.
        return ScreenPositionUseCase(
            provider.a().b(v9.K_2.a(LocalDataRef().a()), null) as RemoteConfigRepository
        )
    }
}
