/*
 * Builds a ClearSettingsUseCase for a Kodein binding from the SettingsRepository looked up by type
 * token on builder.a(); a bound value of another type fails the cast.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.ClearSettingsUseCase
import app.repository.SettingsRepository

object RemoteProviderBinding : (NoArgBindingKodein<*>) -> ClearSettingsUseCase {
    override fun invoke(builder: NoArgBindingKodein<*>) = builder.a().let {
        ClearSettingsUseCase(
            it.Instance(TT(SettingsRepositoryTypeRef()), null) as SettingsRepository
        )
    }
}
