package com.drabeza.blockbuilder.billing.flow

import android.Manifest
import android.app.Activity
import android.view.View
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.view.RedeemGiftCardFragment
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.view.SubscriptionCreatedSuccessfullyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The billing flow for a user who has no subscription: it opens on its first stage and ends with
 * the result of the stage that ends it.
 */
@RunWith(AppTestRunner::class)
class BillingActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBlockBuilder() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
            Manifest.permission.ACCESS_NETWORK_STATE)
    }

    @Test
    fun theFlowOpensOnThePaymentOptionsAndAGiftCardTapLeadsToItsStage() {
        val activity = Robolectric.buildActivity(BillingActivity::class.java, BillingActivity.createIntent(app)).setup().get()
        ShadowLooper.idleMainLooper()

        // The shipped configuration offers all three platforms.
        val giftCard = activity.findViewById<View>(R.id.choose_payment_subscribe_with_giftcard)!!
        assertEquals(View.VISIBLE, giftCard.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.choose_payment_subscribe_with_google_play_button)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.choose_payment_subscribe_with_carrier)!!.visibility)

        giftCard.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.billingFragment?.currentFragment is RedeemGiftCardFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.redeem_gift_card_edit)!!.visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aGooglePlayScreenClosedWithoutBuyingEndsTheFlowCancelled() {
        val intent = BillingActivity.createIntent(app, BillingFragment.BillingMode.ONLY_GOOGLE_PLAY, Activity::class.java)
        val activity = Robolectric.buildActivity(BillingActivity::class.java, intent).setup().get()

        val googlePlay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Activity::class.java.name, googlePlay.intent.component?.className)

        shadowOf(activity).receiveResult(googlePlay.intent, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun aPurchaseTheGooglePlayScreenConfirmsShowsTheSuccessStageBeforeTheFlowEnds() {
        val intent = BillingActivity.createIntent(app, BillingFragment.BillingMode.ONLY_GOOGLE_PLAY, Activity::class.java)
        val activity = Robolectric.buildActivity(BillingActivity::class.java, intent).setup().get()

        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertTrue(activity.billingFragment?.currentFragment is SubscriptionCreatedSuccessfullyFragment)
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.subscription_created_continue)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
