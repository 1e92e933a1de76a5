package app.share2

import app.meditation.usecases.PackageInstalledUseCase
import v9.E_2

/**
 * Type key PresenterFactory uses to look up the PackageInstalledUseCase.
 */
class DependencyRef : E_2<PackageInstalledUseCase>()
