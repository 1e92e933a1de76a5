/*
 * Bypasses the container and returns a newly hand-built AppContentStateUseCase from
 * AppComponentFactory on each invoke.
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein

object OrderProcessorProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): Any {
        return AppComponentFactory.appContentStateUseCase()
    }
}
