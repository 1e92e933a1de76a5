/*
 * Each invoke resolves the SettingsRepository bound under AppSettingsRef's type and wraps it in a
 * new AppSettingsUseCase.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.repository.SettingsRepository
import app.meditation.usecases.AppSettingsUseCase

object AppSettingsProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return AppSettingsUseCase(
            provider.dkodein.Instance(TT(AppSettingsRef()), null) as SettingsRepository
        )
    }
}
