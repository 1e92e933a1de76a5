/*
 * Drives BillingActivity under Robolectric for a user signed in by phone through the SignedInUser
 * rule. One test covers the default flow's payment options and its gift-card stage. Two run Google
 * Play mode, where a plain Activity is the screen started for a result and its result is fed back
 * by hand. One runs carrier billing through a server plan, a wrong and then the right PIN, the
 * success stage and a tracked subscriber event. Stage changes are read from
 * billingFragment.currentFragment, and asynchronous steps are awaited by idling the main looper.
 */
package com.drabeza.blockbuilder.billing.flow

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.blockbuilder.analytics.EventTracker
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.analytics.base.Tracker
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.view.InputPincodeBillingFragment
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.view.RedeemGiftCardFragment
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.view.SubscriptionCreatedSuccessfullyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The billing flow for a user who has no subscription: it opens on its first stage and ends with
 * the result of the stage that ends it.
 */
@RunWith(AppTestRunner::class)
class BillingActivityTest {

    /**
     * The rule's server is also used by the carrier test to add a line and a plan and to read PINs
     * and subscriptions.
     */
    @get:Rule
    val user = SignedInUser(MSISDN)

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Idles the main looper before each try so posted work lands first, returns the first non-null
     * result, and fails after 60 s.
     */
    private fun <T : Any> await(what: String, find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 60000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(25)
        }
    }

    /**
     * Runs before every test, so the network permissions exist before any activity is built.
     */
    @Before
    fun startBlockBuilder() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
            Manifest.permission.ACCESS_NETWORK_STATE)
    }

    @Test
    fun theFlowOpensOnThePaymentOptionsAndAGiftCardTapLeadsToItsStage() {
        val activity = Robolectric.buildActivity(BillingActivity::class.java, BillingActivity.createIntent(app)).setup().get()
        // Runs the tasks posted during setup so the first stage's views exist before they are
        // looked up.
        ShadowLooper.idleMainLooper()

        // The shipped configuration offers all three platforms.
        val giftCard = activity.findViewById<View>(R.id.choose_payment_subscribe_with_giftcard)!!
        assertEquals(View.VISIBLE, giftCard.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.choose_payment_subscribe_with_google_play_button)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.choose_payment_subscribe_with_carrier)!!.visibility)

        giftCard.performClick()
        ShadowLooper.idleMainLooper()
        // The tap replaces the current stage with the gift-card fragment once the looper has run.
        assertTrue(activity.billingFragment?.currentFragment is RedeemGiftCardFragment)
        val code = activity.findViewById<EditText>(R.id.redeem_gift_card_edit)!!
        assertEquals(View.VISIBLE, code.visibility)
        code.setText("abc123")
        // Typing a code leaves the field out of the error color, and no stage has ended the flow.
        assertNotEquals(app.getColor(R.color.redeem_gift_card_error_text_color), code.currentTextColor)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aGooglePlayScreenClosedWithoutBuyingEndsTheFlowCancelled() {
        // Activity::class.java is given as the Google Play screen, so the test can find it among
        // the started activities and answer it with any result.
        val intent = BillingActivity.createIntent(app, BillingFragment.BillingMode.ONLY_GOOGLE_PLAY, Activity::class.java)
        val activity = Robolectric.buildActivity(BillingActivity::class.java, intent).setup().get()

        // The screen is started for a result during setup, before any tap.
        val googlePlay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Activity::class.java.name, googlePlay.intent.component?.className)

        // Delivers the cancelled result as if the screen had closed; the flow finishes at once
        // with the same code.
        shadowOf(activity).receiveResult(googlePlay.intent, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun aPurchaseTheGooglePlayScreenConfirmsShowsTheSuccessStageBeforeTheFlowEnds() {
        val intent = BillingActivity.createIntent(app, BillingFragment.BillingMode.ONLY_GOOGLE_PLAY, Activity::class.java)
        val activity = Robolectric.buildActivity(BillingActivity::class.java, intent).setup().get()

        // An OK from the Google Play screen moves to the success stage instead of finishing; only
        // the continue tap ends the flow with OK.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertTrue(activity.billingFragment?.currentFragment is SubscriptionCreatedSuccessfullyFragment)
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.subscription_created_continue)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun carrierBillingFromThePlanListThroughATypedPincodeEndsOnTheSuccessStage() {
        // The line is on carrier id 1, and the weekly plan costs 499, which the plan row must show
        // as 4.99.
        user.server.addCarrierLine(MSISDN, 1L, "Vivo", true)
        user.server.addPlan("vivo.weekly", 499, "WEEKLY")
        val tracked = mutableListOf<Map<String, String>>()
        // tracked is guarded by its own lock because the tracker adds to it while the test thread
        // reads it.
        EventTracker.registerTracker(object : Tracker {
            override fun track(event: AnalyticsEvent) { synchronized(tracked) { tracked += event.params } }
        })
        val activity = Robolectric.buildActivity(BillingActivity::class.java, BillingActivity.createIntent(app)).setup().get()
        activity.findViewById<View>(R.id.choose_payment_subscribe_with_carrier)!!.performClick()

        // The shipped configuration's plan for the user's carrier (Vivo).
        val plan = await("the carrier's plans") {
            // RecyclerView creates its rows only during layout, so the list is measured and laid
            // out at 1080 by 1920 before the first row is taken.
            activity.findViewById<RecyclerView>(R.id.choose_carrier_plan_plans_recycler)?.apply { measure(0, 0); layout(0, 0, 1080, 1920) }?.getChildAt(0)
        }
        // The expected text uses the same resource with 4.99f, the plan's 499 divided by 100.
        assertEquals(app.getString(R.string.carrier_billing_renew_period_weekly_price, 4.99f),
            plan.findViewById<TextView>(R.id.item_carrier_plan_renew_price)!!.text.toString())
        plan.findViewById<View>(R.id.item_clickable)!!.performClick()
        await("the pincode stage") { activity.billingFragment?.currentFragment as? InputPincodeBillingFragment }
        val pincode = user.server.lastPincodeSentTo(MSISDN)

        val typed = activity.findViewById<EditText>(R.id.input_pincode_billing_pincode)!!
        // Always picks a code that differs from the sent PIN: 1111 if the PIN is 0000, otherwise
        // 0000.
        typed.setText(if (pincode == "0000") "1111" else "0000")
        activity.findViewById<View>(R.id.input_pincode_billing_confirm_button)!!.performClick()
        // isShown is required, not mere presence, so the wait ends only when the error is actually
        // visible.
        val error = await("the wrong pincode's message") { activity.findViewById<TextView>(R.id.input_pincode_billing_error_title)?.takeIf { it.isShown } }
        assertEquals(app.getString(R.string.input_pincode_billing_error_invalid_pincode), error.text.toString())
        // Dismisses the error so the same field can be typed into and confirmed again.
        activity.findViewById<View>(R.id.input_pincode_billing_error_back_button)!!.performClick()
        typed.setText(pincode)
        activity.findViewById<View>(R.id.input_pincode_billing_confirm_button)!!.performClick()

        await("the success stage") { activity.billingFragment?.currentFragment as? SubscriptionCreatedSuccessfullyFragment }
        // The server's newest subscription carries the plan price of 499.
        assertEquals(499, user.server.subscriptions().last()["price"])
        activity.findViewById<View>(R.id.subscription_created_continue)!!.performClick()
        // Waits for an event tracked with subscriber true and billing platform sbs after the
        // continue tap, then checks the OK result.
        await("an event tracked as the subscriber") {
            synchronized(tracked) { tracked.lastOrNull { it["subscriber"] == "true" && it["billing_platform"] == "sbs" } }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    private companion object {
        const val MSISDN = 5511911150001L
    }
}
