/*
 * Builds the splash in Robolectric and checks which activity it starts. Each test signs out first
 * and, where needed, signs in through the PIN flow against the application's test server. A local
 * await runs Rx calls on the IO scheduler while idling the main looper, and routed polls the
 * splash's started intents for the first one a filter accepts. Links are handled by calling the
 * presenter's link check directly with a JSON payload; the gift card test then builds the redeem
 * screen and returns its result to the splash by hand.
 */
package com.drabeza.meditation.vivo.presentation.splash.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.core.AppContextHolder
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.deeplink.giftcard.flow.DeepLinkGiftCardActivity
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.DeeplinkParams
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.AtmaOnboardingActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.IntroActivity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.drabeza.meditation.vivo.TestAppApplication
import com.drabeza.meditation.vivo.nextStartedScreen
import com.drabeza.meditation.vivo.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import app.splash.SplashPresenter
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The launcher routes as its presenter says: after Remote Config and the timed login check, a new
 * user to the intro, a signed-in user to the onboarding until it is dismissed and then to the main
 * screen, a push's collection to that collection and a special-event link to that event; a gift-card link opens the
 * gift card's redeem screen, whose redeemed card makes the user a subscriber. The Kiwi SDK keeps its login for the whole
 * sandbox, as in one process, so each test starts signed out.
 */
@RunWith(AppTestRunner::class)
class SplashActivityTest {

    /**
     * A getter, so each use reads the application's current server rather than one captured when
     * the test was built.
     */
    private val server get() = TestAppApplication.server

    @Before
    fun signOut() {
        // A logout error is swallowed by onErrorComplete, and toSingleDefault turns completion
        // into a value await can wait on.
        provideAuthModule().logout().onErrorComplete().toSingleDefault(Unit).await()
    }

    /**
     * Polls up to 2400 times at about 25 ms each, roughly a minute, idling the main looper between
     * looks; the first value is returned and an error fails the test.
     */
    private fun <T> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        repeat(2400) {
            if (observer.valueCount() > 0 || observer.errorCount() > 0) return observer.assertNoErrors().values()[0]
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * Asks the server to send a PIN, reads the PIN it recorded for that number, then signs up and
     * signs in with it; the last assert confirms the login took.
     */
    private fun signIn(msisdn: Long) {
        val pin = provideAuthModule().msisdnPinAuth
        pin.requestPincode(msisdn).await()
        val sent = server.lastPincodeSentTo(msisdn)
        pin.signUp(msisdn, sent).await()
        pin.signIn(msisdn, sent).await()
        assertTrue(provideAuthModule().isUserLogged().await())
    }

    /**
     * Builds the splash with the intent, optionally feeds it a link, then polls up to 1200 rounds
     * of about 50 ms for a started intent wanted accepts. Intents it rejects are consumed and
     * lost.
     */
    private fun routed(
        intent: Intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java),
        link: JSONObject? = null,
        wanted: (Intent) -> Boolean = { true }
    ): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // What Branch hands the splash for a clicked link (its server is not reachable here)
        link?.let { ReflectionHelpers.getField<SplashPresenter>(splash, "presenter").checkIsUserLoggedFromDeepLink(true, it, null) }
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            // generateSequence stops at the first null, so each round drains every intent started
            // so far until one matches.
            generateSequence { shadowOf(splash).nextStartedActivity }.firstOrNull(wanted)?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("the splash routed nowhere")
    }

    @Test
    fun aNewUserIsSentToTheIntro() {
        assertEquals(IntroActivity::class.java.name, routed().component?.className)
    }

    @Test
    fun aSignedInUserGoesToTheOnboardingUntilDismissedThenToTheMainScreen() {
        signIn(5511911120101L)
        // The same user is routed twice, before and after the dismissal is stored, so only that
        // preference changes the route.
        assertEquals(AtmaOnboardingActivity::class.java.name, routed().component?.className)
        AppContextHolder.getUserPreferences().setDismissAtmaOnboarding(true)
        val next = routed()
        assertEquals(NavigationActivity::class.java.name, next.component?.className)
        // No boolean extra is true, so a plain start flags no deep link flow.
        assertTrue(next.extras?.keySet().orEmpty().none { next.getBooleanExtra(it, false) })
    }

    @Test
    fun aPushForACollectionOpensTheMainScreenOnIt() {
        signIn(5511911120102L)
        val push = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .putExtra("pushType", "openCollection").putExtra("collectionId", "c1").putExtra("objectiveId", "o1")
        val next = routed(push)
        assertEquals(NavigationActivity::class.java.name, next.component?.className)
        // The push reaches the main screen as the collection deep link's flag plus its two params,
        // the collection id and the objective id.
        assertTrue(next.getBooleanExtra(DeeplinkParams.DEEP_LINK_COLLECTION.flowIdentifier, false))
        assertEquals("c1", next.getStringExtra(DeeplinkParams.DEEP_LINK_COLLECTION.firstParam))
        assertEquals("o1", next.getStringExtra(DeeplinkParams.DEEP_LINK_COLLECTION.secondParam))
    }

    @Test
    fun aSpecialEventLinkOpensTheMainScreenOnThatEvent() {
        signIn(5511911120103L)
        val event = DeeplinkParams.DEEP_LINK_SPECIAL_EVENT
        // The payload uses the same DeeplinkParams keys that the main screen's intent is checked
        // for below.
        val link = JSONObject().put("+clicked_branch_link", true).put(event.flowIdentifier, true).put(event.firstParam, "e1")
        // The filter skips any intent started before the one carrying the event flag.
        val next = routed(link = link) { it.getBooleanExtra(event.flowIdentifier, false) }
        assertEquals(NavigationActivity::class.java.name, next.component?.className)
        assertEquals("e1", next.getStringExtra(event.firstParam))
    }

    @Test
    fun aGiftCardLinkRedeemsItsCodeAndThenGoesOnToTheOnboarding() {
        signIn(5511911120104L)
        // The card and plan must be on the server before the link is handled, since redeeming
        // looks them up.
        server.addGiftCard("GFT-LNK-104", "vivo.weekly")
        server.addPlan("vivo.weekly", 499, "WEEKLY")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val link = JSONObject().put("+clicked_branch_link", true).put("linkType", "giftCard")
            .put("~referring_link", "https://example.test/gift?${DeeplinkParams.DEEP_LINK_GIFT_CARD.firstParam}=GFT-LNK-104")
        // The presenter is taken from its private field and given the gift card link directly,
        // with the user marked as logged in.
        ReflectionHelpers.getField<SplashPresenter>(splash, "presenter").checkIsUserLoggedFromDeepLink(true, link, null)
        var redeem: Intent? = null
        // Intents for other screens are dropped until the gift card screen's appears; redeem keeps
        // it for building that screen and for handing its result back.
        until("the gift card screen") { shadowOf(splash).nextStartedActivity?.takeIf { it.component?.className == DeepLinkGiftCardActivity::class.java.name }?.also { redeem = it } != null }
        val gift = Robolectric.buildActivity(DeepLinkGiftCardActivity::class.java, redeem).setup().get()
        gift.findViewById<View>(R.id.redeem_gift_card_confirm)!!.performClick()
        // The continue button's appearance is taken as the redeemed stage.
        until("the redeemed stage") { gift.findViewById<View>(R.id.subscription_created_continue) != null }
        // The server must hold a subscription whose external transaction id is the card's code.
        assertTrue(server.subscriptions().any { it["external_transaction_id"] == "GFT-LNK-104" })
        gift.findViewById<View>(R.id.subscription_created_continue)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(gift).resultCode)

        // Counting drains every intent started so far, so the next one read is whatever the splash
        // starts after the result.
        generateSequence { shadowOf(splash).nextStartedActivity }.count()
        // Robolectric does not pass the gift screen's result back by itself, so it is delivered to
        // the splash with the same intent.
        shadowOf(splash).receiveResult(redeem, Activity.RESULT_OK, null)
        assertEquals(AtmaOnboardingActivity::class.java.name, splash.nextStartedScreen("the next screen").component?.className)
    }
}
