/*
 * Opens the billing account settings activity with the signed-in rule in place, polls the main
 * looper until the phone field is filled, then checks its text and that the subscription section
 * is hidden.
 */
package com.drabeza.blockbuilder.billing.accountSettings.flow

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

/**
 * BlockBuilder's account settings screen, opened by a caller for a user signed in by phone, shows
 * the user's number and, unpaid, no subscription.
 */
@RunWith(AppTestRunner::class)
class BillingAccountSettingsActivityTest {

    @get:Rule
    val user = SignedInUser(5511911150002L)

    @Test
    fun aSignedInUserSeesTheirNumberAndNoSubscription() {
        val activity = Robolectric.buildActivity(BillingAccountSettingsActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 60000
        // The field is filled asynchronously, so the loop idles the main looper every 25 ms and
        // gives up after 60 s.
        while (activity.findViewById<TextView>(R.id.profile_user_phone)?.text.isNullOrEmpty()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for the user's number")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        // The number is shown as plain digits, with no mask applied.
        assertEquals("5511911150002", activity.findViewById<TextView>(R.id.profile_user_phone)!!.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.subscription_section)!!.visibility)
    }
}
