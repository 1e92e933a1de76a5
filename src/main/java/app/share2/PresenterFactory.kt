/*
 * Creates a ShareMenuPresenter for the Kodein provider binding, handing it the owning dialog and a
 * PackageInstalledUseCase resolved from the same container through DependencyRef.
 */
package app.share2

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.PackageInstalledUseCase
import meditation.share.ShareMenuPresenter

internal class PresenterFactory(private val dialog: ShareOptionsDialog) : (NoArgBindingKodein<*>) -> ShareMenuPresenter {

    override fun invoke(provider: NoArgBindingKodein<*>): ShareMenuPresenter = ShareMenuPresenter(
            dialog,
            provider.dkodein.Instance(TT(DependencyRef()), null) as PackageInstalledUseCase)
}
