/*
 * Resolves a RemoteConfigRepository through LocalRepositoryRef and hands it to a new
 * FetchNewContentUseCase on each invoke.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.subscription.RemoteConfigRepository
import app.meditation.usecases.FetchNewContentUseCase

object PresenterProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return FetchNewContentUseCase(
            provider.dkodein.Instance(TT(LocalRepositoryRef()), null) as RemoteConfigRepository
        )
    }
}
