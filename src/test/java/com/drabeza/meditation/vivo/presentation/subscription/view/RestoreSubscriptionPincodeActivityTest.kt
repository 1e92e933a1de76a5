/*
 * Walks the carrier restore from end to end. First it seeds the test server with a line, a weekly
 * plan and a subscription for MSISDN. It then moves from the subscription screen to the options,
 * the phone number screen and the PIN screen, building each from the intent the previous screen
 * started. The PIN sent to the line is read back from the server and is also broadcast as an SMS.
 * After the restore's confirmation dialog, a fresh SubscriptionActivity must show the active
 * status.
 */
package com.drabeza.meditation.vivo.presentation.subscription.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.sms
import com.drabeza.meditation.vivo.nextStartedScreen
import com.drabeza.meditation.vivo.until
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * A subscription that the user's phone line took out with the carrier is restored from the
 * subscription screen by the phone number and the PIN that the carrier sends by SMS.
 */
@RunWith(AppTestRunner::class)
class RestoreSubscriptionPincodeActivityTest {

    @get:Rule
    val user = SignedInUser(MSISDN)

    @Test
    fun aCarrierSubscriptionIsRestoredByPhoneNumberAndPin() {
        user.server.addCarrierLine(MSISDN, 1L, "Vivo", true)
        user.server.addPlan("vivo.weekly", 499, "WEEKLY")
        user.server.addCarrierSubscription(MSISDN, "vivo.weekly")
        val subscription = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        subscription.findViewById<View>(R.id.btn_subscription_secondary)!!.performClick()
        val options = Robolectric.buildActivity(RestoreSubscriptionOptionsActivity::class.java, subscription.nextStartedScreen("the restore options")).setup().get()
        options.findViewById<View>(R.id.btnGoBack)!!.performClick()

        val phone = Robolectric.buildActivity(RestoreSubscriptionMsisdnActivity::class.java, options.nextStartedScreen("the phone number screen")).setup().get()
        // The typed text is MSISDN without its first two digits, while every server lookup below
        // uses the full MSISDN.
        phone.findViewById<EditText>(R.id.ietMsisdn)!!.setText("11911150101")
        phone.findViewById<View>(R.id.tvNext)!!.performClick()
        // The PIN held before the click is kept so that the wait below ends only once the server's
        // value differs from it, that is, once a new PIN has been sent for this request.
        val pin = user.server.lastPincodeSentTo(MSISDN)
        until("the carrier's PIN") { user.server.lastPincodeSentTo(MSISDN) != pin }
        // The PIN also arrives as an incoming SMS broadcast before the PIN screen is built, and
        // that screen is then filled by hand with the same value.
        phone.sendBroadcast(sms("Seu codigo: ${user.server.lastPincodeSentTo(MSISDN)}"))

        val pincode = Robolectric.buildActivity(RestoreSubscriptionPincodeActivity::class.java, phone.nextStartedScreen("the PIN screen")).setup().get()
        pincode.findViewById<EditText>(R.id.ietPincode)!!.setText(user.server.lastPincodeSentTo(MSISDN))
        pincode.findViewById<View>(R.id.tvNextPincode)!!.performClick()
        until("the restore's answer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(pincode.getString(R.string.confirm_resend_done_message),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())

        // A new SubscriptionActivity is built so that it loads the subscription state afresh after
        // the restore. The wait ends when layout_container is shown, and only then is the status
        // text compared.
        val restored = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        until("the restored subscription") { restored.findViewById<View>(R.id.layout_container)!!.isShown }
        assertEquals(restored.getString(R.string.settings_status_active), restored.findViewById<TextView>(R.id.txt_status_info)!!.text.toString())
    }

    private companion object {
        const val MSISDN = 5511911150101L
    }
}
