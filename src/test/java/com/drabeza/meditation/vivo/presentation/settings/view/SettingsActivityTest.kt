package com.drabeza.meditation.vivo.presentation.settings.view

import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import app.core.AppContextHolder
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.profile.view.components.ProfileToggleItem
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The settings screen's Wi-Fi-only downloads switch, on until the user turns it off, is kept in the
 * user's preferences and shown again when the screen reopens.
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
}
