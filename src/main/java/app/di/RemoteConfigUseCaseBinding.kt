/*
 * Builds a RemoteConfigUseCase by resolving a RemoteConfigRepository through the first
 * remote-config token, with no tag. A new use case is created on each invoke, and the cast throws
 * if the binding has another type.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.RemoteConfigUseCase
import app.subscription.RemoteConfigRepository

object RemoteConfigUseCaseBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): RemoteConfigUseCase {
        val remoteConfigRepository =
            provider.dkodein.Instance(TT(RemoteConfigRepositoryProvider()), null) as RemoteConfigRepository
        return RemoteConfigUseCase(remoteConfigRepository)
    }
}
