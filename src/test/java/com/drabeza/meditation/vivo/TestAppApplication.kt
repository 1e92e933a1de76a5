package com.drabeza.meditation.vivo

import android.content.pm.PackageManager
import kiwi.KiwiServer
import org.robolectric.Shadows.shadowOf

/**
 * AppApplication as Android installs it: the manifest's permissions, granted at install, are held
 * before onCreate, where Robolectric would grant none; and the Kiwi SDK's stand-in backend is up on
 * loopback before the app starts, as a real backend is (AppTestRunner stops it after each test).
 * Robolectric runs this class, found by its name.
 */
class TestAppApplication : AppApplication() {

    companion object {
        @JvmStatic lateinit var server: KiwiServer
    }

    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            ?.let { shadowOf(this).grantPermissions(*it) }
        server = KiwiServer(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData.getString("com.drabeza.kiwi.sdk.applicationKey"), KiwiServer.DEFAULT_PORT).start()
        super.onCreate()
    }
}
