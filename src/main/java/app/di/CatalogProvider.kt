package app.di

import app.repository.RemoteConfigRepository
import app.meditation.usecases.RemoteConfigNegationUseCase

object CatalogProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // The repository comes via RemoteDataRef. A null or wrong type fails at the cast.
        return RemoteConfigNegationUseCase(
            provider.a().b(v9.K_2.a(RemoteDataRef().a()), null) as RemoteConfigRepository
        )
    }
}
