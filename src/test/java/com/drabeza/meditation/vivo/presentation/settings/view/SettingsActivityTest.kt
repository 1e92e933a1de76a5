package com.drabeza.meditation.vivo.presentation.settings.view

import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import app.core.AppContextHolder
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.profile.view.components.ProfileToggleItem
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kiwi.KiwiServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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

    private lateinit var server: KiwiServer

    @Before
    fun startServer() {
        server = KiwiServer("5f0c7a3e-2b1d-4c8e-9a6f-1e2d3c4b5a69", KiwiServer.DEFAULT_PORT).start()
    }

    @After
    fun stopServer() = server.stop()

    private fun <T> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        repeat(400) {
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
        val msisdn = 5511911140002L
        val pin = provideAuthModule().msisdnPinAuth
        pin.requestPincode(msisdn).await()
        pin.signUp(msisdn, server.lastPincodeSentTo(msisdn)).await()
        pin.signIn(msisdn, server.lastPincodeSentTo(msisdn)).await()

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
