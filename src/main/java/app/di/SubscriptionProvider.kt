/*
 * Resolves a RemoteConfigRepository through LocalDataRef and wraps it in a new
 * ScreenPositionUseCase on each invoke.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.subscription.RemoteConfigRepository
import app.meditation.usecases.ScreenPositionUseCase

object SubscriptionProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return ScreenPositionUseCase(
            provider.dkodein.Instance(TT(LocalDataRef()), null) as RemoteConfigRepository
        )
    }
}
