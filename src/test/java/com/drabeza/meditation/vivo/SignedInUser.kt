package com.drabeza.meditation.vivo

import android.os.Looper
import com.drabeza.blockbuilder.auth.provideAuthModule
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kiwi.KiwiServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * For the screens that only a signed-in user reaches: the Kiwi SDK's stand-in server runs on
 * loopback during the test, and the user signs up and in by phone PIN as the sign-in screen does.
 */
class SignedInUser(private val msisdn: Long = 5511911129999L) : ExternalResource() {

    lateinit var server: KiwiServer

    override fun before() {
        server = KiwiServer("5f0c7a3e-2b1d-4c8e-9a6f-1e2d3c4b5a69", KiwiServer.DEFAULT_PORT).start()
        val pin = provideAuthModule().msisdnPinAuth
        pin.requestPincode(msisdn).await()
        val sent = server.lastPincodeSentTo(msisdn)
        pin.signUp(msisdn, sent).await()
        pin.signIn(msisdn, sent).await()
    }

    override fun after() = server.stop()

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
