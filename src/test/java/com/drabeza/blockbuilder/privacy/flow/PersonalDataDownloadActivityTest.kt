/*
 * Opens the personal-data download screen, types an email without the expected shape and presses
 * continue. It checks that the screen stays open with the invalid-email alert, the email field
 * still visible and the loading view hidden, which shows the check stopped the flow before any
 * request was made.
 */
package com.drabeza.blockbuilder.privacy.flow

import android.Manifest
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(AppTestRunner::class)
class PersonalDataDownloadActivityTest {

    @Test
    fun aMalformedEmailIsRefusedOnTheScreenAndNothingIsSent() {
        // Granted before the activity starts, as in the other tests that start the SDK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE)
        val intent = PersonalDataDownloadActivity.createIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9", "app", "client", "App")
        val activity = Robolectric.buildActivity(PersonalDataDownloadActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.input_email)!!.setText("not-an-email")
        activity.findViewById<View>(R.id.personal_data_download_continue_button)!!.performClick()

        // The alert is read straight after the click, with no looper idling, so it has to be shown
        // during the click itself; if no alert exists, shadowOf fails on null.
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(activity.getString(R.string.personal_data_download_invalid_email_title), dialog.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.input_email)!!.visibility)
        // The loading view staying GONE shows that no request was started.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.exclusion_request_loading)!!.visibility)
        assertFalse(activity.isFinishing)
    }
}
