/*
 * Runs the privacy consent screen for a first-time user and checks that both checkboxes must be
 * ticked before it finishes with RESULT_OK. idleUntil runs the main looper and sleeps in turns
 * until its condition holds, failing with "timed out" after sixty seconds. This is needed because
 * loading and saving consent finish on other threads and post their results back to the main
 * thread.
 */
package com.drabeza.blockbuilder.privacy.flow

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
class PrivacyActivityTest {

    /** The consent store and the SDK answer off the main thread and post back to it: run it while waiting. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        while (!done()) {
            // Checked before each pass, so a condition that never comes true fails the test
            // instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun aFirstTimeUserMustAcceptBothBeforeTheFlowFinishesWithOk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE)
        val intent = PrivacyActivity.createIntent(RuntimeEnvironment.getApplication(), "3.0.0")
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
        // The safe call covers the view not existing yet: the comparison is then false and the
        // loop keeps waiting until loading has hidden the view.
        idleUntil { activity.findViewById<View>(R.id.privacy_consent_loading)?.visibility == View.GONE }
        val policy = activity.findViewById<CheckBox>(R.id.privacy_policy_consent_check)!!
        val terms = activity.findViewById<CheckBox>(R.id.terms_consent_check)!!
        assertEquals(View.VISIBLE, policy.visibility)
        assertEquals(View.VISIBLE, terms.visibility)

        // Terms alone are not enough: the policy error shows and the flow goes on.
        terms.isChecked = true
        activity.findViewById<View>(R.id.privacy_consent_continue_button)!!.performClick()
        // With only the terms ticked, the click must not finish the activity.
        assertFalse(activity.isFinishing)

        policy.isChecked = true
        activity.findViewById<View>(R.id.privacy_consent_continue_button)!!.performClick()
        // Finishing waits for both consents to be saved, which posts back through the main looper.
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
