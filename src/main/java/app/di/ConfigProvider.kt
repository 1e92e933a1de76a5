/*
 * Creates a ClearAppContentStateUseCase around the AppContentStateRepository that is resolved from
 * the Kodein container through ConfigTypeReference on every invoke.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import app.meditation.usecases.ClearAppContentStateUseCase
import app.repository.AppContentStateRepository

object ConfigProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgBindingKodein<*>): Any {
        val repository = builder.dkodein.Instance(TT(ConfigTypeReference()), null) as AppContentStateRepository
        return ClearAppContentStateUseCase(appContentStateRepository = repository)
    }
}
