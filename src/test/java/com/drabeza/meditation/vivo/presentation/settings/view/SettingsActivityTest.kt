/*
 * Drives the settings screen in Robolectric for a signed-in user, idling the main looper after
 * clicks so posted work runs before a view or the next started intent is read. Preference values
 * are read through a local await that runs the read on the IO scheduler and polls it. Remote
 * Config flags are published before the screen is built and reset afterwards. The gift card test
 * seeds the rule's server, runs the billing screen from the intent settings started for a result,
 * then hands that result back by hand.
 */
package com.drabeza.meditation.vivo.presentation.settings.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.core.AppContextHolder
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.view.SubscriptionCreatedSuccessfullyFragment
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.profile.view.FeedbackActivity
import com.drabeza.meditation.vivo.presentation.subscription.view.SubscriptionActivity
import com.drabeza.meditation.vivo.presentation.profile.view.components.ProfileToggleItem
import com.drabeza.meditation.vivo.until
import com.drabeza.meditation.vivo.publishRemoteConfig
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The settings screen's Wi-Fi-only downloads switch, on until the user turns it off, is kept in the
 * user's preferences and shown again when the screen reopens; each row opens its own screen, the
 * reset-statistics row once Remote Config enables LGPD data management; a gift card redeemed from it
 * (a long press on the title) makes the user a subscriber.
 */
@RunWith(AppTestRunner::class)
class SettingsActivityTest {

    @get:Rule
    val user = SignedInUser(5511911140002L)

    /**
     * Polls a test observer subscribed on the IO scheduler, idling the main looper between looks
     * so work posted back to it can run; returns the first value, and an error fails through
     * assertNoErrors.
     */
    private fun <T> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        // 2400 rounds with about 25 ms of sleep each give roughly one minute before the timeout
        // error.
        repeat(2400) {
            if (observer.valueCount() > 0 || observer.errorCount() > 0) return observer.assertNoErrors().values()[0]
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * The Wi-Fi-only toggle is the row with the favorite id, and its switch is looked up inside
     * that row.
     */
    private fun wifiOnlySwitch(activity: SettingsActivity) =
        activity.findViewById<ProfileToggleItem>(R.id.vivo_settings_favorite)!!.findViewById<SwitchCompat>(R.id.switch_btn)!!

    @Test
    fun theWifiOnlySwitchIsStoredAndShownOnReopening() {
        val first = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(wifiOnlySwitch(first).isChecked)
        first.findViewById<ProfileToggleItem>(R.id.vivo_settings_favorite)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click alone must have stored false, read here off the main thread.
        assertFalse(Single.fromCallable { AppContextHolder.getUserPreferences().isDownloadsWithWifiOnly() }.await())

        // A freshly built activity has no saved view state, so its switch can only show off if the
        // value was kept in preferences.
        val reopened = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(wifiOnlySwitch(reopened).isChecked)
    }

    @Test
    fun eachRowOpensItsOwnScreen() = try {
        publishRemoteConfig("""{"android_lgpd_data_management_enabled": true}""")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.vivo_settings_notifications)!!.visibility)
        // Clicks a row, runs the main looper and returns the next intent settings started, or null
        // when the row started none.
        fun click(row: Int): Intent? {
            settings.findViewById<View>(row)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(settings).nextStartedActivity
        }
        fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

        assertEquals(SecurityActivity::class.java.name, click(R.id.vivo_settings_security)?.component?.className)
        assertEquals(FeedbackActivity::class.java.name, click(R.id.vivo_settings_feedback)?.component?.className)
        // The account plan row is expected to open the same feedback screen as the feedback row.
        assertEquals(FeedbackActivity::class.java.name, click(R.id.vivo_settings_account_plan)?.component?.className)
        assertEquals(SubscriptionActivity::class.java.name, click(R.id.vivo_settings_account_data)?.component?.className)
        assertEquals(Intent.ACTION_VIEW, click(R.id.vivo_settings_about)?.action)
        assertEquals(settings.getString(R.string.url_faq), click(R.id.vivo_settings_support)?.dataString)
        // The notifications row starts no activity; it shows a dialog whose message is read next.
        assertNull(click(R.id.vivo_settings_notifications))
        assertEquals(settings.getString(R.string.vivo_profile_withdraw_privacy_content), dialogMessage())
        // Only the dialog the privacy row leaves behind is checked, not any intent it starts.
        click(R.id.vivo_settings_privacy)
        assertEquals(settings.getString(R.string.vivo_settings_disconnect_dialog_message), dialogMessage())
    } finally {
        publishRemoteConfig("{}")
    }

    @Test
    fun aGiftCardRedeemedFromTheTitleEndsOnTheSuccessStageAndShowsTheAccountSection() {
        // The card and its weekly plan at 499 must be on the server before redemption looks them
        // up.
        user.server.addGiftCard("ABC-DEF-GHI", "vivo.weekly")
        user.server.addPlan("vivo.weekly", 499, "WEEKLY")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val account = settings.findViewById<View>(R.id.vivo_settings_account_data)!!
        // The account section is hidden while the user has no subscription; waiting for GONE
        // confirms the unpaid state has loaded before redeeming.
        until("the unpaid user's sections") { account.visibility == View.GONE }

        // The long press starts the billing screen for a result, which is why the for-result
        // record is read next.
        settings.findViewById<View>(R.id.vivo_settings_title)!!.performLongClick()
        val redeem = shadowOf(settings).nextStartedActivityForResult
        val billing = Robolectric.buildActivity(BillingActivity::class.java, redeem.intent).setup().get()
        // The code is typed in lower case without dashes, unlike the card registered above, so the
        // test relies on the billing flow accepting that form.
        billing.findViewById<EditText>(R.id.redeem_gift_card_edit)!!.setText("abcdefghi")
        billing.findViewById<View>(R.id.redeem_gift_card_confirm)!!.performClick()
        until("the success stage") { billing.billingFragment?.currentFragment is SubscriptionCreatedSuccessfullyFragment }
        billing.findViewById<View>(R.id.subscription_created_continue)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(billing).resultCode)

        // Robolectric does not carry the billing screen's result back on its own, so it is
        // delivered to settings with the same intent; only then must the account section show.
        shadowOf(settings).receiveResult(redeem.intent, Activity.RESULT_OK, null)
        until("the subscriber's account section") { account.visibility == View.VISIBLE }
    }
}
