/*
 * Drives the restore options screen under Robolectric. A click on btnGoHome starts the restore,
 * which answers asynchronously and posts back to the main looper. The test therefore pumps that
 * looper until a dialog shows. It then checks that the dialog's message is the no-subscription
 * string and that the pb_load progress bar is hidden.
 */
package com.drabeza.meditation.vivo.presentation.subscription.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The Google Play restore, while the Play Store has no purchase to give, ends with its message.
 */
@RunWith(AppTestRunner::class)
class RestoreSubscriptionOptionsActivityTest {

    @get:Rule
    val user = SignedInUser(5511911150003L)

    @Test
    fun theGooglePlayRestoreEndsWithNoSubscriptionFound() {
        val activity = Robolectric.buildActivity(RestoreSubscriptionOptionsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnGoHome)!!.performClick()
        // The wait is capped at 60 seconds. Each pass idles the paused main looper so that posted
        // callbacks run, then sleeps 25 ms so background work can advance before the dialog is
        // checked again.
        val deadline = System.currentTimeMillis() + 60000
        while (ShadowDialog.getLatestDialog()?.isShowing != true) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for the restore's end")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!
        assertEquals(activity.getString(R.string.restore_no_subscription), message.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pb_load)!!.visibility)
    }
}
