package app.meditation.usecases

import io.reactivex.Single
import repository.PackageStatusSource

internal class PackageInstalledUseCase(
    private val systemRepository: PackageStatusSource
) {

    /**
     * Delegates directly; the result and errors come unchanged from PackageStatusSource.
     */
    fun isPackageInstalled(packageName: String): Single<Boolean> =
        systemRepository
            .isPackageInstalled(packageName)
}
