/*
 * Checks SubscriptionManagementImpl.verifyAnySubscriptionActive on the Kiwi SDK and the test
 * server. With only a phone account it finds no subscription. The test then registers a chargeable
 * carrier line, buys a SKU through carrier billing with a PIN and links it to the account; after
 * that the check finds it for a logged user and not for a logged-out one. SDK callbacks are
 * bridged into CompletableFutures or Singles, and every wait idles the main looper, where SDK
 * answers arrive. The logged state comes from a proxy AuthModule, not from a real sign-in.
 */
package com.drabeza.blockbuilder.billing.data

import android.Manifest
import android.os.Looper
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscriptionActiveResponse
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.blockbuilder.rxkiwi.RxKiwiBillingManagement
import com.drabeza.kiwi.sdk.api.KiwiSDK
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPhoneProviderImpl
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPurchaseSbsImpl
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeRequest
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import kiwi.ErrorConsumer
import com.drabeza.meditation.vivo.TestAppApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Subscription status (SubscriptionManagementImpl) on the Kiwi SDK against the loopback server:
 * a carrier line the test marks chargeable is the only way to a paid subscription.
 */
@RunWith(AppTestRunner::class)
class SubscriptionStatusTest {

    private val server get() = TestAppApplication.server

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Permissions, RECEIVE_SMS among them, are granted before ErrorConsumer initializes the SDK,
     * and the SDK is returned only once sdk.user().isInstalled is true.
     */
    private fun sdk(): KiwiSDK {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.RECEIVE_SMS)
        ErrorConsumer.initialize(app)
        val sdk = ErrorConsumer.getKiwiSdk()
        await { sdk.user().isInstalled }
        return sdk
    }

    /**
     * Tests the condition, idles the main looper and sleeps 20 ms until it holds, failing the test
     * after 60 s.
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * get() is called only after isDone, so it does not block; a future completed with an
     * exception would throw here.
     */
    private fun <T> result(future: CompletableFuture<T>): T {
        await { future.isDone }
        return future.get()
    }

    /**
     * If the Single ended in an error there is no value, so values().single() throws and the test
     * fails.
     */
    private fun <T> result(single: Single<T>): T {
        val observer = single.subscribeOn(Schedulers.io()).test()
        await { observer.valueCount() + observer.errorCount() > 0 }
        return observer.values().single()
    }

    /**
     * All three outcomes complete the future so a wait never hangs: success and error pass the
     * response, and no network passes null.
     */
    private fun <T> carrierTo(future: CompletableFuture<T>) = object : CarrierBillingOperationCallbackListener<T> {
        override fun onSuccess(response: T) { future.complete(response) }
        override fun onError(response: T) { future.complete(response) }
        override fun onNetworkUnavailable() { future.complete(null) }
    }

    /**
     * The dynamic proxy answers only isUserLogged, with the given flag; any other method throws
     * UnsupportedOperationException, so the test fails if the status check calls anything else on
     * the module.
     */
    private fun authModule(logged: Boolean) = Proxy.newProxyInstance(
        AuthModule::class.java.classLoader, arrayOf(AuthModule::class.java)
    ) { _, method, _ ->
        if (method.name == "isUserLogged") Single.just(logged) else throw UnsupportedOperationException(method.name)
    } as AuthModule

    /**
     * Returns the status check's Single without subscribing; result() runs it.
     */
    private fun status(sdk: KiwiSDK, logged: Boolean) = SubscriptionManagementImpl(
        authModule(logged),
        CarrierDetector(KiwiPhoneProviderImpl.getInstance(app, sdk)),
        RxKiwiBillingManagement(sdk.subscription()),
        RxKiwiAccountManagement(sdk.account()),
        emptyList()
    ).verifyAnySubscriptionActive()

    @Test
    fun aPaidCarrierSubscriptionOnTheAccountIsActiveOnlyForTheLoggedUser() {
        val sdk = sdk()
        val msisdn = 5521977770001L
        sdk.authMsisdnPin().sendPincode(msisdn).get()
        val signUp = CompletableFuture<SignUpResponse>()
        // Signs up with the PIN the server recorded; both listener outcomes complete the future,
        // and result() returns whichever came back.
        sdk.auth().signUpWithMsisdnAndPincode(msisdn, server.lastPincodeSentTo(msisdn), object : MsisdnPinAuthenticationSignUpListener {
            override fun onSuccess(response: SignUpResponse) { signUp.complete(response) }
            override fun onError(response: SignUpResponse) { signUp.complete(response) }
        })
        result(signUp)
        // Before any carrier line exists, even a logged user has no active subscription.
        assertTrue(result(status(sdk, logged = true)) is BillingSubscriptionActiveResponse.ActiveSubscriptionNotFound)

        // The line uses carrier id 7, and the request below uses the same id.
        server.addCarrierLine(msisdn, 7L, "Vivo", true)
        val sbs = KiwiPurchaseSbsImpl.getInstance(app, sdk)
        val request = SubscribeRequest().withMsisdn(msisdn).withCarrierId(7L).withSku("vivo.weekly")
        // The billing PIN is sent here, and lastPincodeSentTo is read only after this, so
        // subscribing uses the billing PIN and not the sign-up one.
        assertEquals(ResponseStatus.PINCODE_SENT_SUCCESSFULLY, result(CompletableFuture<ResponseStatus>().also { sbs.requestPincode(request, carrierTo(it)) }))
        val created = result(CompletableFuture<SubscribeResponse>().also {
            sbs.subscribeWithPincode(request, server.lastPincodeSentTo(msisdn), carrierTo(it))
        })
        // The created subscription is linked to the signed-up account before the status is checked
        // again.
        result(RxKiwiAccountManagement(sdk.account()).linkSubscriptionWithAccount(created.subscription.id))

        val active = result(status(sdk, logged = true))
        assertTrue(active is BillingSubscriptionActiveResponse.ActiveSubscriptionFound)
        // The found response lists exactly one subscription, carrying the SKU requested above.
        assertEquals("vivo.weekly", (active as BillingSubscriptionActiveResponse.ActiveSubscriptionFound).subscription.single().sku)
        // Same account and subscription, but the proxy reports no logged user, so nothing is
        // found.
        assertTrue(result(status(sdk, logged = false)) is BillingSubscriptionActiveResponse.ActiveSubscriptionNotFound)
    }
}
