package app.di

import app.repository.RemoteConfigRepository
import app.meditation.usecases.ThemeUseCase

object ProfileWrapperProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // Resolves RemoteConfigRepository with ProfileRepositoryRef's key. The result must cast to
        // that type.
        return ThemeUseCase(
            provider.a().b(v9.K_2.a(ProfileRepositoryRef().a()), null) as RemoteConfigRepository
        )
    }
}
