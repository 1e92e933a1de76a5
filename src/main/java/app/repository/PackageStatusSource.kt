package app.repository

import io.reactivex.Single

/**
 * Whether an app is on this device (app.subscription.PackageEnabledChecker asks the
 * PackageManager). PackageInstalledUseCase uses it to offer only the share targets installed.
 */
interface PackageStatusSource {
    fun isPackageEnabled(packageName: String): Single<Boolean>
}
