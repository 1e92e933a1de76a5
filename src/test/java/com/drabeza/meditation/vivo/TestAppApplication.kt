package com.drabeza.meditation.vivo

import android.content.pm.PackageManager
import com.drabeza.kiwi.sdk.sync.SyncJobManagerService
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobProxy
import com.evernote.android.job.util.JobCat
import java.io.Closeable
import kiwi.KiwiServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * AppApplication as Android installs it: the manifest's permissions, granted at install, are held
 * before onCreate, where Robolectric would grant none; and the Kiwi SDK's stand-in backend is up on
 * loopback before the app first starts and, as a backend outlives an app's runs, for the whole test run.
 * Robolectric runs this class, found by its name.
 */
class TestAppApplication : AppApplication() {

    companion object {
        private var running: KiwiServer? = null

        @JvmStatic val server: KiwiServer get() = running!!

        /**
         * Runs the background work that the app handed the platform's job scheduler, as the platform
         * would in time: the Kiwi SDK's sync set-up, queued at its start (Robolectric runs no queued
         * work), then each job scheduled, the SDK's 15-minute syncs among them.
         */
        @JvmStatic fun runScheduledJobs() {
            val app = RuntimeEnvironment.getApplication()
            Robolectric.buildService(SyncJobManagerService::class.java).create().get().setupSyncJobs(app)
            for (scheduled in JobManager.instance().allJobRequests) {
                val common = JobProxy.Common(app, JobCat("TestAppApplication"), scheduled.jobId)
                common.getPendingRequest(true, true)?.let { common.executeJobRequest(it, null) }
            }
        }
    }

    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            ?.let { shadowOf(this).grantPermissions(*it) }
        if (running == null) {
            // Robolectric gives test classes their own class loaders: the server that another one started gives way.
            (System.getProperties()["kiwi.server"] as? Closeable)?.close()
            running = KiwiServer(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData.getString("com.drabeza.kiwi.sdk.applicationKey"), KiwiServer.DEFAULT_PORT).start()
                .also { System.getProperties()["kiwi.server"] = Closeable { it.stop() } }
        }
        super.onCreate()
    }
}
