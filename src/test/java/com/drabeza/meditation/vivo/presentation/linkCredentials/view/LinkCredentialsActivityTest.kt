package com.drabeza.meditation.vivo.presentation.linkCredentials.view

import android.widget.EditText
import android.widget.TextView
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * A user signed in by phone links an e-mail and password to the account from the link screen; the
 * server takes the e-mail.
 */
@RunWith(AppTestRunner::class)
class LinkCredentialsActivityTest {

    @get:Rule
    val user = SignedInUser(5511911150080L)

    @Test
    fun linkingAnEmailToThePhoneAccountReportsSuccess() {
        val screen = Robolectric.buildActivity(LinkCredentialsActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.inputEmail)!!.setText("bia@example.org")
        screen.findViewById<EditText>(R.id.inputPassword)!!.setText("segredo1")
        screen.findViewById<TextView>(R.id.buttonSubmit)!!.performClick()

        // Any dialog ends this wait, including an error dialog, so the message assertion below
        // tells success from failure.
        until("the answer") { ShadowDialog.getLatestDialog() != null }
        assertEquals("Success linking account credentials",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The server's record for the path is read as text and must contain the typed e-mail.
        assertTrue("bia@example.org" in user.server.received("/api/1.0/auth/linkCredential").toString())
    }
}
