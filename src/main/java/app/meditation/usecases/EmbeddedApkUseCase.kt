/*
 * Checks whether the package is installed as a system or updated system app and, if so, marks the
 * APK as embedded. It then copies the stored embedded flag into user properties. All work runs
 * lazily, once per subscription of the Completable.
 */
package app.meditation.usecases

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import io.reactivex.Completable
import app.repository.ApkInfoRepository
import app.repository.UserPropertyRepository

class EmbeddedApkUseCase (
        private val apkInfoRepository: ApkInfoRepository,
        private val packageManager: PackageManager,
        private val userPropertyRepository: UserPropertyRepository
) {

    fun execute(): Completable {
        return Completable.fromCallable {
            var isInstalledFromStore = false
            try {
                val appInfo = packageManager
                        .getApplicationInfo("com.drabeza.meditation.vivo", 0)
                // System apps and updated system apps count as embedded
                isInstalledFromStore = appInfo.flags and (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP or
                        ApplicationInfo.FLAG_SYSTEM) != 0
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package is only logged, so the flag stays false and the Completable
                // still completes.
                Log.e("AlarmMeditationJob", "exception", e)
            }

            if(isInstalledFromStore) {
                apkInfoRepository.markAsEmbeddedApk()
            }

            // Reads the stored flag rather than the local result, so an embedded mark saved
            // earlier is kept even when this check finds nothing.
            userPropertyRepository.setEmbedded(apkInfoRepository.isEmbeddedApk())
        }
    }
}
