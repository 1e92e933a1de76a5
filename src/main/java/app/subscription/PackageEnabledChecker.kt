/*
 * Reports whether an installed package is enabled, as a Single evaluated on subscription.
 */
package app.subscription

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.repository.PackageStatusSource
import io.reactivex.Single

class PackageEnabledChecker(private val packageManager: PackageManager) : PackageStatusSource {

    override fun isPackageEnabled(packageName: String): Single<Boolean> {
        return Single.fromCallable {
            var applicationInfo: ApplicationInfo? = null
            try {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
            }

            // A package that is not installed throws NameNotFoundException, which leaves
            // applicationInfo null, so the result is false rather than an error.
            applicationInfo?.enabled ?: false
        }
    }
}
