/*
 * Drives push notifications through the app under Robolectric, with a signed-in user supplied by
 * the SignedInUser rule. deliver finds the FCM service the manifest registers for MESSAGING_EVENT
 * and hands it a silent push with a JSON payload in "mov". It then runs
 * BlockBuilderPushIntentService's onHandleWork by reflection with the relayed broadcast and
 * returns the notification posted under id 1111. tap sends a notification's content intent and
 * returns the activity it started. The tests cover channel creation by init, main and url pushes
 * with the analytics events they record, and a click with no screen to open.
 */
package com.drabeza.blockbuilder.push.sdk

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.drabeza.blockbuilder.analytics.EventTracker
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker
import com.drabeza.blockbuilder.push.sdk.activity.URLActivity
import com.drabeza.blockbuilder.push.sdk.config.NotificationConfiguration
import com.drabeza.blockbuilder.push.sdk.receiver.NotificationClickedReceiver
import com.drabeza.blockbuilder.push.sdk.service.BlockBuilderPushIntentService
import com.drabeza.blockbuilder.push.sdk.util.PushPayload
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.presentation.splash.view.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class PushNotificationModuleTest {

    @get:Rule
    val user = SignedInUser()

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun initCreatesTheChannelThatPushesArePostedOn() {
        val context = RuntimeEnvironment.getApplication()

        // The configuration is set on the singleton before init; this test only checks the
        // channel, so the icon and activity name are not exercised here.
        PushNotificationModule.getInstance()
            .configuration(NotificationConfiguration(R.drawable.letter_icon, "com.example.Splash"))
            .init(context)

        // getNotificationChannel returns null if init did not create the channel, which fails
        // assertNotNull.
        assertNotNull(context.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("BLOCKBUILDER_DEFAULT_CHANNEL_ID"))
    }

    /**
     * Hands an app-silent push to the FCM service that the manifest registers, as firebase-messaging
     * does, and runs the job that the relayed push enqueues: Robolectric's JobScheduler keeps the
     * job but not its work, so the test runs it with the intent that KiwiNotificationReceiver got.
     */
    private fun deliver(mov: String): Notification {
        // single() fails unless exactly one service in the manifest handles the messaging action.
        val name = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT")
            .setPackage(app.packageName), 0).single().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val fcm = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
        // The push id is "p-" followed by the payload's length, so each payload gets an id derived
        // from its own text.
        fcm.onMessageReceived(RemoteMessage(Bundle().apply { putString("push_type", "2"); putString("_pid", "p-${mov.length}"); putString("mov", mov) }))
        // Idling lets the relay broadcast that the service sends go out before it is looked up
        // below.
        shadowOf(Looper.getMainLooper()).idle()

        // last { } throws if no broadcast with that action was sent, so a push that was never
        // relayed fails here.
        val relayed = shadowOf(app).broadcastIntents.last { it.action == "${app.packageName}.KIWI_DEFAULT_SILENT_NOTIFICATION" }
        // Checks that the job was enqueued, because its work is then run by hand on the next line
        // rather than by the scheduler.
        assertTrue(app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.any { it.service.className == BlockBuilderPushIntentService::class.java.name })
        // onHandleWork is not public, so setting isAccessible is what lets reflection call it on a
        // created service instance.
        BlockBuilderPushIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(Robolectric.buildService(BlockBuilderPushIntentService::class.java).create().get(), relayed)
        // Returns null if nothing was posted under that id, and the caller then fails when it
        // reads the notification.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1111)
    }

    /** Taps the notification and returns the screen that it starts. */
    private fun tap(notification: Notification): Intent {
        // Clearing first means nextStartedActivity returns what this tap started, not an earlier
        // start.
        shadowOf(app).clearNextStartedActivities()
        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aMainPushOpensTheSplashWithItsExtrasAndAUrlPushItsUrl() {
        // Collects event names only while the tracker is registered; the finally block unregisters
        // it even when an assertion fails, so later tests do not feed this list.
        val events = mutableListOf<String>()
        val tracker = object : Tracker {
            override fun track(event: AnalyticsEvent) {
                events += event.name
            }
        }
        EventTracker.registerTracker(tracker)
        try {
            val main = deliver("""{"appNotification":"main","title":"Hora de meditar","message":"Sua meditação está pronta","screen":"home"}""")
            assertEquals("Hora de meditar", main.extras.getString(Notification.EXTRA_TITLE))
            val splash = tap(main)
            assertEquals(SplashActivity::class.java.name, splash.component?.className)
            // Both extras are compared as one pair, so a failure shows them side by side.
            assertEquals(true to "home", splash.getBooleanExtra("APP_OPENED_BY_PUSH", false) to splash.getStringExtra("screen"))

            val url = "https://meditation-config.example/novidades"
            val opener = tap(deliver("""{"appNotification":"url","title":"Novidade","message":"Veja o que chegou","url":"$url"}"""))
            // URLActivity is built from the tapped intent and only created, then checked for the
            // view it starts with the url as its data.
            val urlActivity = Robolectric.buildActivity(URLActivity::class.java, opener).create().get()
            assertEquals(url, shadowOf(urlActivity).nextStartedActivity.dataString)
        } finally {
            EventTracker.unregisterTracker(tracker)
        }
        // Each delivery is expected to record received, showed and click in that order, and the
        // url push adds url_opened after its click; events not starting with "push_" are dropped
        // before comparing.
        assertEquals(listOf("push_received", "push_showed", "push_click", "push_received", "push_showed", "push_click",
            "push_url_opened"), events.filter { it.startsWith("push_") })
    }

    @Test
    fun aClickWithNoScreenToOpenStartsNone() {
        shadowOf(app).clearNextStartedActivities()
        // The click broadcast carries only a push id and no screen, so no activity should be
        // started.
        app.sendBroadcast(Intent(app, NotificationClickedReceiver::class.java).putExtra(PushPayload.PUSH_ID, "p-1"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
