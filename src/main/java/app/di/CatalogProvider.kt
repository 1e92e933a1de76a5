/*
 * Resolves a RemoteConfigRepository through RemoteDataRef and wraps it in a new
 * RemoteConfigNegationUseCase; the cast throws if the binding holds another type.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.subscription.RemoteConfigRepository
import app.meditation.usecases.RemoteConfigNegationUseCase

object CatalogProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return RemoteConfigNegationUseCase(
            provider.dkodein.Instance(TT(RemoteDataRef()), null) as RemoteConfigRepository
        )
    }
}
