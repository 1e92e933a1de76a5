/*
 * Checks how AppContentStateUseCase turns active subscriptions into FREE, LITE or FULL and keeps
 * the last answer. Each use case gets a real SKU repository over the test's Firebase app, a
 * billing stub that emits one active weekly subscription per SKU given, and recording proxies for
 * auth and user properties. Every use case built here shares the one preferences cache, so an
 * answer stored by one is seen by the next. The assertions therefore depend on running in the
 * written order.
 */
package app.meditation.usecases

import android.os.Looper
import app.repository.AuthRepository
import app.repository.BillingRepository
import app.repository.UserPropertyRepository
import app.subscription.AppContentStateRepository
import app.subscription.SkuRepository
import com.drabeza.blockbuilder.core.cache.SharedPreferencesCacheModuleImpl
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.PaymentMethod
import com.drabeza.meditation.vivo.domain.model.RenewPeriod
import com.drabeza.meditation.vivo.domain.model.SubscriptionInfo
import com.drabeza.meditation.vivo.domain.model.SubscriptionStatus
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The content state (FREE, LITE, FULL) from the active subscriptions, with the lite SKUs of the
 * shipped catalogue. Which SKUs are active is set by the test alone.
 */
@RunWith(AppTestRunner::class)
class AppContentStateUseCaseTest {

    /**
     * Filled by the recording proxies: each called method's name maps to its first argument, or to
     * null for a call without arguments, and a later call of the same method replaces the value.
     */
    private val properties = mutableMapOf<String, Any?>()
    private lateinit var cached: AppContentStateRepository

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // Firebase keeps one default app per process and initialising it twice throws, so it is
        // set up only when none exists yet.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").build())
        }
        cached = AppContentStateRepository(SharedPreferencesCacheModuleImpl(context))
    }

    /**
     * A dynamic proxy for interface T: every method stores its first argument in properties under
     * the method name and returns null to the caller.
     */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
        properties[m.name] = args?.firstOrNull(); null
    } as T

    private fun useCase(vararg activeSkus: String): AppContentStateUseCase {
        val lite = SkuRepository(FirebaseRemoteConfig.getInstance(), FirebaseFirestore.getInstance(), SharedPreferencesCacheModuleImpl(RuntimeEnvironment.getApplication()))
        // Every method of this stub returns the same stream of active subscriptions, one per SKU;
        // with no SKUs the stream completes empty.
        val billing = Proxy.newProxyInstance(BillingRepository::class.java.classLoader, arrayOf(BillingRepository::class.java)) { _, _, _ ->
            Observable.fromIterable(activeSkus.map {
                SubscriptionInfo(1L, SubscriptionStatus.Active, null, RenewPeriod.Weekly, PaymentMethod.Carrier, it)
            })
        } as BillingRepository
        return AppContentStateUseCase(lite, billing, SessionUseCase(lite), SessionUseCase(recorder<AuthRepository>()),
            cached, recorder<UserPropertyRepository>())
    }

    /**
     * Subscribes, then alternately drains the main looper and sleeps 10 ms until a value or an
     * error arrives or 60 s pass; single() then fails on an error, a timeout or more than one
     * value.
     */
    private fun state(useCase: AppContentStateUseCase, forceRefresh: Boolean): AppContentState {
        val observer = useCase.getContentState(forceRefresh).test()
        val deadline = System.currentTimeMillis() + 60000
        while (observer.valueCount() + observer.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return observer.values().single()
    }

    @Test
    fun activeSkusDecideTheStateAndItIsKept() {
        assertEquals(AppContentState.FREE, state(useCase(), true))
        assertEquals(AppContentState.LITE, state(useCase("vivo.lite.weekly"), true))
        assertEquals(AppContentState.FULL, state(useCase("vivo.lite.weekly", "vivo.weekly"), true))
        // The state is kept and reported just after it is answered.
        Thread.sleep(200)
        // With both a lite and a full SKU active, setSku was last called with the full one.
        assertEquals("vivo.weekly", properties["setSku"])
        assertEquals(AppContentState.FULL, properties["setAppContentState"])

        // Without a refresh the kept state answers, even once the subscription is gone.
        assertEquals(AppContentState.FULL, state(useCase(), false))
        // A forced refresh skips the kept state and reads the now empty billing stream, which
        // gives FREE.
        assertEquals(AppContentState.FREE, state(useCase(), true))
    }
}
