package app.di

import app.subscription.ApkSettingsRepository
import app.repositories.SettingsRepository
import v9.K_2

object ApkSettingsRepositoryBinding : (y9.k_2) -> Any {
    override fun invoke(provider: y9.k_2): ApkSettingsRepository {
        // Looks up app.repositories.SettingsRepository, not the SettingsRepository that
        // SettingsRepositoryBinding builds.
        val settingsRepository =
            provider.a().b(K_2.a(SettingsRepositoryProvider().a()), null) as SettingsRepository
        return ApkSettingsRepository(settingsRepository = settingsRepository)
    }
}
