/*
 * Answers whether a package is installed by asking the source whether it is enabled, passing its
 * Single through.
 */
package app.meditation.usecases

import io.reactivex.Single
import app.repository.PackageStatusSource

class PackageInstalledUseCase(
    private val systemRepository: PackageStatusSource
) {

    fun isPackageInstalled(packageName: String): Single<Boolean> =
        systemRepository
            .isPackageEnabled(packageName)
}
