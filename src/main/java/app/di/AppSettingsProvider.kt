package app.di

import app.repository.SettingsRepository
import app.meditation.usecases.AppSettingsUseCase

object AppSettingsProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // SettingsRepository comes via AppSettingsRef. A wrong type fails at the cast.
        return AppSettingsUseCase(
            provider.a().b(v9.K_2.a(AppSettingsRef().a()), null) as SettingsRepository
        )
    }
}
