/*
 * Runs the auth module against the server held by TestAppApplication: phone sign-up and sign-in
 * with a PIN read back from that server, then e-mail sign-up, a refused password and a refused
 * link. Every call returns an Rx Single or Completable, and await blocks until it yields, so each
 * step is done before the next starts. Both tests log out at their end.
 */
package com.drabeza.blockbuilder.auth

import android.Manifest
import android.os.Looper
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.auth.domain.entities.AuthRequestPincodeResponse
import com.drabeza.blockbuilder.auth.domain.entities.AuthSignInResponse
import com.drabeza.blockbuilder.auth.domain.entities.AuthSignUpResponse
import com.drabeza.blockbuilder.auth.exception.EmailPasswordSignInException
import com.drabeza.blockbuilder.auth.exception.LinkMsisdnAccountWithEmailAndPasswordException
import com.drabeza.blockbuilder.persistence.provideAccountContextPersistenceModule
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.drabeza.meditation.vivo.TestAppApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sign-in through the AuthModule that the screens use, against the Kiwi stand-in server. */
@RunWith(AppTestRunner::class)
class AuthModuleTest {

    /**
     * A getter, so each use reads TestAppApplication.server at that moment instead of keeping a
     * copy taken when the test instance was built.
     */
    private val server get() = TestAppApplication.server

    /**
     * Grants the network and wake-lock permissions on the Robolectric application before the
     * module is asked for, so they are in place before any of its calls run.
     */
    private fun authModule(): AuthModule {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE)
        return provideAuthModule()
    }

    /** The SDK answers on the main looper: run it while waiting. */
    private fun <T> Single<T>.await(): T {
        // subscribeOn moves the work to an io thread so the test thread stays free to idle the
        // main looper; test() records every value and error.
        val observer = subscribeOn(Schedulers.io()).test()
        val deadline = System.currentTimeMillis() + 60000
        // A Single yields at most one value or one error, so the loop ends on the first of either.
        while (observer.valueCount() == 0 && observer.errorCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            // Runs every task queued on the main looper, where the SDK posts its answers; without
            // it the loop would never see a result and would time out.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // An error fails the test here with its own cause, instead of values()[0] failing with an
        // index error.
        observer.assertNoErrors()
        return observer.values()[0]
    }

    /**
     * A Completable has no value, so completion is mapped to Unit and waited for like a Single;
     * errors still fail through assertNoErrors.
     */
    private fun Completable.await() = toSingleDefault(Unit).await()

    @Test
    fun phonePincodeSignInReachesTheSignedInAccountContext() {
        val auth = authModule()
        val msisdn = 5511911120001L
        val pin = auth.msisdnPinAuth
        // The steps must run in this order: the request makes the server record a PIN,
        // lastPincodeSentTo reads it back, sign-up creates the account with it and sign-in uses
        // the same PIN.
        assertEquals(AuthRequestPincodeResponse.ResponseCode.SUCCESS, pin.requestPincode(msisdn).await().responseCode)
        val sent = server.lastPincodeSentTo(msisdn)
        assertEquals(AuthSignUpResponse.ResponseCode.SUCCESS, pin.signUp(msisdn, sent).await().responseCode)
        assertEquals(AuthSignInResponse.ResponseCode.SUCCESS, pin.signIn(msisdn, sent).await().responseCode)

        assertTrue(auth.isUserLogged().await())
        // The cast throws if the signed-in platform is any other kind, so this also checks that it
        // is the phone PIN platform.
        assertEquals(msisdn, (auth.fetchLoggedUserAuthPlatform().await() as AuthPlatform.MsisdnPincode).msisdn)
        val context = provideAccountContextPersistenceModule()
        // initialize's blockingAwait runs inside fromCallable on an io thread, while the test
        // thread keeps idling the main looper through await.
        Single.fromCallable {
            context.initialize().blockingAwait()
            context.setValue("selected_sound", "rain")
            context.getStringValue("selected_sound")
        }.await().let { assertEquals("rain", it) }

        auth.logout().await()
        assertTrue(auth.isUserNotLogged().await())
    }

    @Test
    fun emailSignUpThenSignInAndAWrongPasswordRefused() {
        val auth = authModule()
        val email = auth.emailPasswordAuth
        email.signUp("dora@example.org", "pw3").await()
        // andThen turns success into Unit and onErrorReturn turns the error into the value itself,
        // so await returns either Unit or the exception and the type check decides.
        val refused = email.signIn("dora@example.org", "wrong").andThen(Single.just<Any>(Unit)).onErrorReturn { it }.await()
        assertTrue(refused is EmailPasswordSignInException)

        email.signIn("dora@example.org", "pw3").await()
        assertTrue(auth.fetchLoggedUserAuthPlatform().await() is AuthPlatform.EmailPassword)
        // Only a phone account may take an e-mail as a second credential.
        val notLinked = auth.linkMsisdnAccountWithEmailAndPassword("eva@example.org", "pw4")
            .andThen(Single.just<Any>(Unit)).onErrorReturn { it }.await()
        assertTrue(notLinked is LinkMsisdnAccountWithEmailAndPasswordException)
        auth.logout().await()
    }
}
