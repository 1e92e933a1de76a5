package app.di

import app.meditation.usecases.ClearSettingsUseCase
import app.repository.SettingsRepository
import v9.K_2
import y9.h_2

/**
 * Builds a ClearSettingsUseCase; a null or mistyped SettingsRepository lookup result fails the
 * cast.
 */
object RemoteProviderBinding : (h_2) -> ClearSettingsUseCase {
    override fun invoke(builder: h_2) = builder.a().let {
        ClearSettingsUseCase(
            it.b(K_2.a(SettingsRepositoryTypeRef().a()), null) as SettingsRepository
        )
    }
}
