package app.share2

import app.meditation.usecases.PackageInstalledUseCase
import meditation.share.ShareMenuPresenter
import v9.K_2
import y9.h_2

/**
 * Builds the presenter with the dialog as its view and the use case resolved through the provider.
 */
internal class PresenterFactory(private val dialog: ShareOptionsDialog) : (h_2<*>) -> ShareMenuPresenter {

    override fun invoke(provider: h_2<*>): ShareMenuPresenter = ShareMenuPresenter(
            dialog,
            provider.a().b(K_2.a(DependencyRef().a()), null) as PackageInstalledUseCase)
}
