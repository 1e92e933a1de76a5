/*
 * Resolves a RemoteConfigRepository through ProfileRepositoryRef and wraps it in a new
 * ThemeUseCase on each invoke.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.subscription.RemoteConfigRepository
import app.meditation.usecases.ThemeUseCase

object ProfileWrapperProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return ThemeUseCase(
            provider.dkodein.Instance(TT(ProfileRepositoryRef()), null) as RemoteConfigRepository
        )
    }
}
