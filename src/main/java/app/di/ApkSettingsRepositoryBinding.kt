package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

import app.subscription.ApkSettingsRepository
import app.repository.SettingsRepository

object ApkSettingsRepositoryBinding : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgSimpleBindingKodein<*>): ApkSettingsRepository {
        // Looks up app.repositories.SettingsRepository, not the SettingsRepository that
        // SettingsRepositoryBinding builds.
        val settingsRepository =
            provider.dkodein.Instance(TT(SettingsRepositoryProvider()), null) as SettingsRepository
        return ApkSettingsRepository(settingsRepository = settingsRepository)
    }
}
