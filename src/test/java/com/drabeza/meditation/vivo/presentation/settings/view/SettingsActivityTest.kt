package com.drabeza.meditation.vivo.presentation.settings.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import app.core.AppContextHolder
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.view.SubscriptionCreatedSuccessfullyFragment
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.profile.view.components.ProfileToggleItem
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The settings screen's Wi-Fi-only downloads switch, on until the user turns it off, is kept in the
 * user's preferences and shown again when the screen reopens; a gift card redeemed from it (a long
 * press on the title) makes the user a subscriber.
 */
@RunWith(AppTestRunner::class)
class SettingsActivityTest {

    @get:Rule
    val user = SignedInUser(5511911140002L)

    private fun <T> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        repeat(2400) {
            if (observer.valueCount() > 0 || observer.errorCount() > 0) return observer.assertNoErrors().values()[0]
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun wifiOnlySwitch(activity: SettingsActivity) =
        activity.findViewById<ProfileToggleItem>(R.id.vivo_settings_favorite)!!.findViewById<SwitchCompat>(R.id.switch_btn)!!

    @Test
    fun theWifiOnlySwitchIsStoredAndShownOnReopening() {
        val first = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(wifiOnlySwitch(first).isChecked)
        first.findViewById<ProfileToggleItem>(R.id.vivo_settings_favorite)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(Single.fromCallable { AppContextHolder.getUserPreferences().isDownloadsWithWifiOnly() }.await())

        val reopened = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(wifiOnlySwitch(reopened).isChecked)
    }

    private fun until(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        while (!check()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    @Test
    fun aGiftCardRedeemedFromTheTitleEndsOnTheSuccessStageAndShowsTheAccountSection() {
        user.server.addGiftCard("ABC-DEF-GHI", "vivo.weekly")
        user.server.addPlan("vivo.weekly", 499, "WEEKLY")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val account = settings.findViewById<View>(R.id.vivo_settings_account_data)!!
        until("the unpaid user's sections") { account.visibility == View.GONE }

        settings.findViewById<View>(R.id.vivo_settings_title)!!.performLongClick()
        val redeem = shadowOf(settings).nextStartedActivityForResult
        val billing = Robolectric.buildActivity(BillingActivity::class.java, redeem.intent).setup().get()
        billing.findViewById<EditText>(R.id.redeem_gift_card_edit)!!.setText("abcdefghi")
        billing.findViewById<View>(R.id.redeem_gift_card_confirm)!!.performClick()
        until("the success stage") { billing.billingFragment?.currentFragment is SubscriptionCreatedSuccessfullyFragment }
        billing.findViewById<View>(R.id.subscription_created_continue)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(billing).resultCode)

        shadowOf(settings).receiveResult(redeem.intent, Activity.RESULT_OK, null)
        until("the subscriber's account section") { account.visibility == View.VISIBLE }
    }
}
