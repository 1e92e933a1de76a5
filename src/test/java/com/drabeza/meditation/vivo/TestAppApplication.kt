package com.drabeza.meditation.vivo

import android.content.pm.PackageManager
import org.robolectric.Shadows.shadowOf

/**
 * AppApplication as Android installs it: the manifest's permissions, granted at install, are held
 * before onCreate, where Robolectric would grant none. Robolectric runs this class, found by its name.
 */
class TestAppApplication : AppApplication() {

    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            ?.let { shadowOf(this).grantPermissions(*it) }
        super.onCreate()
    }
}
