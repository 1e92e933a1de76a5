/*
 * Builds a RatingPresenter from real repositories over Firebase Remote Config and Firestore.
 * Billing is a proxy that answers every call with an empty Observable, and reflective recorders
 * stand in for the view and the other interfaces. Each rate call builds a fresh presenter and runs
 * updateState off the main thread while the main looper is pumped. It returns the name of the last
 * HomeView call, so the outcome is read as the method the presenter chose. Successive ratings in
 * one test share the signed-in account's preferences, so later ratings see the dates that earlier
 * ones stored.
 */
package meditation.feedback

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
import com.drabeza.blockbuilder.core.cache.SharedPreferencesCacheModuleImpl
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import meditation.ui.HomeView
import meditation.ui.RetryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Which prompt follows a meditation's stars, by the dates kept in the signed-in user's account:
 * the store review after five stars once a month, the feedback invitation after fewer stars once
 * a week from when it was answered (RateLaterPresenter).
 */
@RunWith(AppTestRunner::class)
class RatingPresenterTest {

    @get:Rule
    val user = SignedInUser(5511911130001L)

    /**
     * This list is shared with the HomeView recorder, so it collects the HomeView calls of every
     * presenter built in a test. rate clears it first.
     */
    private val shown = mutableListOf<String>()

    /** Records the names of the calls made on it into [calls]. */
    private inline fun <reified T> recorder(calls: MutableList<String> = mutableListOf()): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            calls += m.name; null
        } as T

    /**
     * The meditation has one default File and objectiveId ansiedade, which matches the Objective
     * passed to startMeditation.
     */
    private val meditation = Meditation("m1", "c1", "Respiração", "Calma", true, emptyList(), listOf(File()),
        videoUrl = "", order = 0, videoPreviewUrl = "", objectiveId = "ansiedade")

    /** The SDK answers on the main looper: run it while waiting. */
    private fun <T : Any> blocking(block: () -> T): T {
        // fromCallable runs the block on an io thread. test() subscribes at once and records the
        // value or error, so the loop below can poll without blocking the main looper.
        val observer = Single.fromCallable(block).subscribeOn(Schedulers.io()).test()
        val deadline = System.currentTimeMillis() + 60000
        // Polls until one value or error arrives, idling the main looper on each pass so that
        // callbacks posted there run. Without the idle, work waiting on the main looper would
        // never complete and the assert would fail after 60 seconds.
        while (observer.valueCount() == 0 && observer.errorCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        observer.assertNoErrors()
        // A Single emits at most one value, so index 0 is its result once assertNoErrors has
        // passed.
        return observer.values()[0]
    }

    /** A free user (no active subscription) with the shipped Remote Config values. */
    private fun presenter(): RatingPresenter {
        val app = RuntimeEnvironment.getApplication()
        // The same SkuRepository serves the use case and the first SessionUseCase. The second
        // SessionUseCase gets an AuthRepository recorder instead.
        val lite = SkuRepository(FirebaseRemoteConfig.getInstance(), FirebaseFirestore.getInstance(), SharedPreferencesCacheModuleImpl(app))
        // Every BillingRepository method returns an empty Observable whatever its arguments, so no
        // purchase is ever emitted.
        val billing = Proxy.newProxyInstance(BillingRepository::class.java.classLoader, arrayOf(BillingRepository::class.java)) { _, _, _ ->
            Observable.empty<Any>()
        } as BillingRepository
        val contentState = AppContentStateUseCase(lite, billing, SessionUseCase(lite), SessionUseCase(recorder<AuthRepository>()),
            AppContentStateRepository(SharedPreferencesCacheModuleImpl(app)), recorder<UserPropertyRepository>())
        val displayMode = FetchPostMeditationDisplayModeUseCase(RemoteConfigRepository(FirebaseRemoteConfig.getInstance(), Gson()))
        // Only the HomeView recorder writes into shown, while the other recorders keep lists of
        // their own. startMeditation runs before any rating so the presenter has the objective and
        // meditation being rated.
        return RatingPresenter(recorder<HomeView>(shown), AppContextHolder.getUserPreferences(), contentState, displayMode).also {
            it.startMeditation(Objective("ansiedade", "Ansiedade", lightVersion = false), meditation)
        }
    }

    private fun rate(stars: Int): String {
        shown.clear()
        // updateState runs inside blocking so that its work, and any answers posted to the main
        // looper, finish before shown is read.
        blocking { presenter().updateState(stars, true) }
        // last() throws if the presenter made no HomeView call, which fails the test.
        return shown.last()
    }

    @Test
    fun fiveStarsAskForTheStoreReviewOnceAMonth() {
        // The first five-star rating ends in showPlayer. A second one in the same month ends in
        // showSuccess.
        assertEquals("showPlayer", rate(5))
        assertEquals("showSuccess", rate(5))
    }

    @Test
    fun fewerStarsInviteFeedbackAgainOnlyAWeekAfterItWasAnswered() {
        assertEquals("showPremium", rate(3))
        // Before the invitation is answered, it is offered again.
        assertEquals("showPremium", rate(4))
        // Stopping RateLaterPresenter counts as answering the invitation, so a low rating within
        // the following week ends in showSuccess.
        blocking { RateLaterPresenter(recorder<RetryView>(), AppContextHolder.getUserPreferences()).onStop() }
        assertEquals("showSuccess", rate(2))
    }
}
