/*
 * Each screen is built in Robolectric from the intent the screen before it started, so the steps
 * must run in this order: Settings, security, then the exclusion form. Pressing the form's button
 * opens a confirmation dialog, and its positive button files the request. The test then reads the
 * filed request back from the Support provider and checks it, and the success dialog's positive
 * button must finish the form.
 */
package com.drabeza.meditation.vivo.presentation.settings.view

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.drabeza.blockbuilder.privacy.flow.PersonalDataExclusionActivity
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.nextStartedScreen
import com.drabeza.meditation.vivo.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import zendesk.support.Support

/**
 * From Settings, the security screen's exclusion row opens the exclusion request; a confirmed request is filed with
 * Zendesk (its stand-in) under the e-mail given and the signed-in user's ids, and the success dialog's OK closes it.
 */
@RunWith(AppTestRunner::class)
class SecurityActivityTest {

    /**
     * The number given to this rule is the one the filed description is checked for below.
     */
    @get:Rule
    val user = SignedInUser(5511911140003L)

    @Test
    fun aConfirmedExclusionRequestIsFiledWithTheUsersIdsAndTheSuccessDialogClosesIt() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.vivo_settings_security)!!.performClick()
        val security = Robolectric.buildActivity(SecurityActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        security.findViewById<View>(R.id.personalDataExclusionItem)!!.performClick()
        val exclusion = Robolectric.buildActivity(PersonalDataExclusionActivity::class.java, security.nextStartedScreen("the exclusion screen")).setup().get()
        exclusion.findViewById<EditText>(R.id.input_email)!!.setText("ana@example.com")
        exclusion.findViewById<View>(R.id.personal_data_exclusion_button)!!.performClick()
        // The latest dialog at this point is the confirmation, so the success dialog can only
        // appear after this click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val success = exclusion.getString(R.string.personal_data_exclusion_success_title)
        // Filing finishes later, so until polls for the success title before the filed list is
        // read; single() throws on an empty list and on more than one request.
        until("the success dialog") { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title == success }
        val filed = Support.INSTANCE.provider()!!.requestProvider().filed.single()
        assertEquals("ana@example.com", filed.requesterEmail)
        assertEquals(exclusion.getString(R.string.exclusion_request_subject, exclusion.getString(R.string.app_name)), filed.subject)
        assertTrue(filed.description!!.contains("Msisdn: 5511911140003"))
        assertTrue("tagged as an exclusion: ${filed.tags}", "personal_data_exclusion" in filed.tags)
        // The success dialog is now the latest one, so this positive button is the success
        // dialog's own.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until("the screen closes") { exclusion.isFinishing }
    }
}
