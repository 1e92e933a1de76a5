package com.drabeza.meditation.vivo

import android.os.Looper
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.injection.provideKiwiSdk
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kiwi.KiwiServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * For the screens that only a signed-in user reaches: against the Kiwi SDK's stand-in server that
 * TestAppApplication started, the user signs up and in by phone PIN as the sign-in screen does.
 */
class SignedInUser(private val msisdn: Long = 5511911129999L) : ExternalResource() {

    val server: KiwiServer get() = TestAppApplication.server

    override fun before() {
        // As a user signs in once the app has started: its install with the server, which stores the user's profile, is done first.
        val deadline = System.currentTimeMillis() + 60000
        while (!provideKiwiSdk().user().isInstalled && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        val pin = provideAuthModule().msisdnPinAuth
        pin.requestPincode(msisdn).await()
        val sent = server.lastPincodeSentTo(msisdn)
        pin.signUp(msisdn, sent).await()
        pin.signIn(msisdn, sent).await()
    }

    /** The SDK answers on the main looper: run it while waiting. */
    private fun <T : Any> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        repeat(2400) {
            if (observer.valueCount() > 0 || observer.errorCount() > 0) return observer.assertNoErrors().values()[0]
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        throw AssertionError("timed out signing in")
    }
}
