/*
 * Resolves a FileManagerRepository through ConsentRef and wraps it in a new BackgroundTrackUseCase
 * on each invoke.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.repository.FileManagerRepository
import app.meditation.usecases.BackgroundTrackUseCase

object ConsentWrapperProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return BackgroundTrackUseCase(
            provider.dkodein.Instance(TT(ConsentRef()), null) as FileManagerRepository
        )
    }
}
