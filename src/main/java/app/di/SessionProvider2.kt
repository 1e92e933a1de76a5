/*
 * Creates a PackageInstalledUseCase backed by the PackageStatusSource that is resolved from the
 * Kodein container.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import app.meditation.usecases.PackageInstalledUseCase
import app.repository.PackageStatusSource

object SessionProvider2 : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgBindingKodein<*>): Any {
        val repository = builder.dkodein.Instance(TT(SessionTypeReference()), null) as PackageStatusSource
        // The source is passed under the constructor parameter name systemRepository.
        return PackageInstalledUseCase(systemRepository = repository)
    }
}
