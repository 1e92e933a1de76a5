package meditation.feedback

import android.Manifest
import android.os.Looper
import app.core.AppContextHolder
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.FetchPostMeditationDisplayModeUseCase
import app.meditation.usecases.SessionUseCase
import app.repository.AuthRepository
import app.repository.BillingRepository
import app.repository.UserPropertyRepository
import app.subscription.AppContentStateRepository
import app.subscription.RemoteConfigRepository
import app.subscription.SkuRepository
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.cache.SharedPreferencesCacheModuleImpl
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import kiwi.KiwiServer
import meditation.ui.HomeView
import meditation.ui.RetryView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Which prompt follows a meditation's stars, by the dates kept in the signed-in user's account:
 * the store review after five stars once a month, the feedback invitation after fewer stars once
 * a week from when it was answered (RateLaterPresenter).
 */
@RunWith(AppTestRunner::class)
class RatingPresenterTest {

    companion object {
        private lateinit var server: KiwiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = KiwiServer("5f0c7a3e-2b1d-4c8e-9a6f-1e2d3c4b5a69", KiwiServer.DEFAULT_PORT).start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val shown = mutableListOf<String>()

    /** Records the names of the calls made on it into [calls]. */
    private inline fun <reified T> recorder(calls: MutableList<String> = mutableListOf()): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            calls += m.name; null
        } as T

    private val meditation = Meditation("m1", "c1", "Respiração", "Calma", true, emptyList(), listOf(File()),
        videoUrl = "", order = 0, videoPreviewUrl = "", objectiveId = "ansiedade")

    /** The SDK answers on the main looper: run it while waiting. */
    private fun <T : Any> blocking(block: () -> T): T {
        val observer = Single.fromCallable(block).subscribeOn(Schedulers.io()).test()
        val deadline = System.currentTimeMillis() + 60000
        while (observer.valueCount() == 0 && observer.errorCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        observer.assertNoErrors()
        return observer.values()[0]
    }

    private fun signIn(msisdn: Long) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
            Manifest.permission.ACCESS_NETWORK_STATE)
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").build())
        }
        val pin = provideAuthModule().msisdnPinAuth
        blocking { pin.requestPincode(msisdn).blockingGet() }
        val sent = server.lastPincodeSentTo(msisdn)
        blocking { pin.signUp(msisdn, sent).blockingGet() }
        blocking { pin.signIn(msisdn, sent).blockingGet() }
    }

    /** A free user (no active subscription) with the shipped Remote Config values. */
    private fun presenter(): RatingPresenter {
        val app = RuntimeEnvironment.getApplication()
        val lite = SkuRepository(FirebaseRemoteConfig.getInstance(), FirebaseFirestore.getInstance(), SharedPreferencesCacheModuleImpl(app))
        val billing = Proxy.newProxyInstance(BillingRepository::class.java.classLoader, arrayOf(BillingRepository::class.java)) { _, _, _ ->
            Observable.empty<Any>()
        } as BillingRepository
        val contentState = AppContentStateUseCase(lite, billing, SessionUseCase(lite), SessionUseCase(recorder<AuthRepository>()),
            AppContentStateRepository(SharedPreferencesCacheModuleImpl(app)), recorder<UserPropertyRepository>())
        val displayMode = FetchPostMeditationDisplayModeUseCase(RemoteConfigRepository(FirebaseRemoteConfig.getInstance(), Gson()))
        return RatingPresenter(recorder<HomeView>(shown), AppContextHolder.getUserPreferences(), contentState, displayMode).also {
            it.startMeditation(Objective("ansiedade", "Ansiedade", lightVersion = false), meditation)
        }
    }

    private fun rate(stars: Int): String {
        shown.clear()
        blocking { presenter().updateState(stars, true) }
        return shown.last()
    }

    @Test
    fun fiveStarsAskForTheStoreReviewOnceAMonth() {
        signIn(5511911130001L)
        assertEquals("showPlayer", rate(5))
        assertEquals("showSuccess", rate(5))
    }

    @Test
    fun fewerStarsInviteFeedbackAgainOnlyAWeekAfterItWasAnswered() {
        signIn(5511911130002L)
        assertEquals("showPremium", rate(3))
        // Before the invitation is answered, it is offered again.
        assertEquals("showPremium", rate(4))
        blocking { RateLaterPresenter(recorder<RetryView>(), AppContextHolder.getUserPreferences()).onStop() }
        assertEquals("showSuccess", rate(2))
    }
}
