/*
 * Drives the splash screen: onInitialize starts a remote config fetch and an anonymous Firebase
 * sign-in, each reporting to a SplashTaskListener, and the fetch listener activates the config and
 * hands that result to checkForceUpdate, which sends the view back or goes on to the consent
 * check. Separately, onStart, onResume, onNewIntent and checkIsUserLoggedFromDeepLink wait one
 * second, read the login state and pick one view call from the push payload, the deep link
 * attributes and that state. pendingGiftCode is shared between these paths: a gift card deep link
 * sets it, openPendingGiftCard reads it, the lifecycle entry points clear it, and while it is not
 * blank no routing happens.
 */
package app.splash

import android.net.Uri
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.persistence.PersistenceModule
import com.drabeza.blockbuilder.privacy.PrivacyModule
import com.drabeza.meditation.vivo.domain.model.DeepLinkParamsV2
import com.drabeza.meditation.vivo.domain.model.DeeplinkParams
import com.drabeza.meditation.vivo.domain.model.pushNotification.PushPayload
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.logging.Logger
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.SaveMsisdnUseCase
import app.meditation.usecases.ShouldForceUpdateAppUseCase
import app.meditation.usecases.UserLoggedUseCase
import app.subscription.UserPreferences
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import app.subscription.RemoteConfigRepository
import org.json.JSONObject
import ui.view.MainView
import logging.logTag
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class SplashPresenter(
    private val view: MainView,
    private val isUserLoggedUseCase: UserLoggedUseCase,
    private val preferencesRepository: UserPreferences,
    private val persistenceModule: PersistenceModule,
    private val firebaseAuth: FirebaseAuth,
    private val privacyModule: PrivacyModule,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val shouldForceUpdateAppUseCase: ShouldForceUpdateAppUseCase,
    fetchAppContentStateUseCase: AppContentStateUseCase,
    private val authModule: AuthModule,
    private val saveUserMsisdnFromAuthUseCase: SaveMsisdnUseCase,
    private val crashTracker: Logger,
    private val fundamentalsObjectiveId: String,
) : BasePresenter2() {

    /**
     * Empty means no gift code is waiting. A non-blank value makes onCheckIsUserLoggedSuccess skip
     * all routing until onStart, onResume or onNewIntent clears it.
     */
    private var pendingGiftCode: String = ""

    companion object {
        /**
         * Minimum wait in seconds before checkIsUserLogged reads the login state.
         */
        private const val SPLASH_TIMER_SECONDS = 1L
    }

    /**
     * Both tasks start together and nothing orders their completion. Only the config path reaches
     * checkForceUpdate; the sign-in result is only logged on failure.
     */
    fun onInitialize() {
        view.showLoading()
        view.onSubmit()

        // The kind 0 listener calls activate() and attaches a kind 2 listener to it, so
        // checkForceUpdate runs after activation whether or not this fetch succeeded.
        FirebaseRemoteConfig.getInstance()
            .fetch()
            .addOnCompleteListener(SplashTaskListener(this, 0))

        // Kind 1 only logs a failed sign-in; no other step waits for it.
        firebaseAuth.signInAnonymously().addOnCompleteListener(SplashTaskListener(this, 1))
    }

    /**
     * Runs from the activation listener even when the task failed; the outcome is only logged, and
     * blockingGet holds the listener's thread until the use case emits.
     */
    fun checkForceUpdate(task: Task<*>) {
        Log.i(logTag(), "RCA Success = ${task.isSuccessful}")

        view.hideLoading()

        if (shouldForceUpdateAppUseCase.execute().blockingGet()) {
            view.navigateBack()
        } else {
            navigateToNextScreen()
        }
    }

    /**
     * Settings open only when remote config turns the consent feature on and the privacy module
     * reports outdated consent; otherwise onPlay is called.
     */
    private fun navigateToNextScreen() {
        if (remoteConfigRepository.isLgpdConsentEnabled() && !privacyModule.isConsentUpToDate()) {
            view.openSettings()
        } else {
            view.onPlay()
        }
    }

    /**
     * The use case result is handled by onSaveMsisdnResult on the schedulers that
     * setupCommonSchedulers sets, and the subscription is kept in pendingDisposables.
     */
    private fun attemptToSaveMsisdnFromAuthOrRequestMsisdn() {
        pendingDisposables.add(
            saveUserMsisdnFromAuthUseCase
                .saveMsisdn()
                .setupCommonSchedulers()
                .subscribe(
                    ::onSaveMsisdnResult,
                ),
        )
    }

    /**
     * Re-runs the consent check, so after the user returns from settings onPlay is reached once
     * consent is up to date.
     */
    fun onConsentCheck() {
        navigateToNextScreen()
    }

    /**
     * The response is only logged; navigation is the same as routeUnauthenticatedUser's non-MSISDN
     * branch whatever the response holds.
     */
    private fun onSaveMsisdnResult(
        result: SaveMsisdnUseCase.Response,
    ) {
        Log.d(logTag(), "Result for attemptToSaveMsisdnFromAuthOrRequestMsisdn(): $result")
        if (preferencesRepository.shouldShowAtmaOnboarding()) {
            view.openDetail()
        } else {
            view.refresh()
        }
    }

    /**
     * A failed login check ends like a logged-out user with no deep link: the view goes back.
     */
    private fun onIsUserLoggedError(throwable: Throwable) {

        Log.e(logTag(), "Error checking onIsUserLogged", throwable)

        view.goBack()
    }

    private fun onCheckIsUserLoggedSuccess(
        fromDeepLink: Boolean,
        deepLinkAttributes: JSONObject?,
        pushNotificationPayload: PushPayload?,
        isLoggedIn: Boolean,
    ) {

        // Local storage is set up only for logged-in users. blockingGet yields an exception or
        // null; a non-null one is logged and routing still goes on.
        if (isLoggedIn) {
            val localStorageException = persistenceModule.initialize().blockingGet()
            if (localStorageException != null) {
                crashTracker.logException(localStorageException)
            }
        }

        // A push payload wins over deep link data, but only for a logged-in user; a logged-out
        // user with a payload goes through the deep link branch.
        if (pendingGiftCode.isBlank()) {
            if (pushNotificationPayload != null && isLoggedIn) {
                when (pushNotificationPayload) {
                    // An unknown payload falls back to the default routing.
                    PushPayload.UnknownPushPayload -> {
                        routeUnauthenticatedUser()
                    }
                    PushPayload.WeeklyMeditationPushPayload -> view.reload()
                    PushPayload.ConfigureReminderPushPayload -> view.dismiss()
                    PushPayload.DailyQuotesPushPayload -> view.onEmpty()
                    // Passes the objective id given to the constructor, not a value from the
                    // payload.
                    PushPayload.FundamentalsPushPayload -> view.showError(fundamentalsObjectiveId)
                    PushPayload.ShortMeditationsPushPayload -> view.onClose()
                    is PushPayload.SpecialEventPushPayload -> view.showMessage(pushNotificationPayload.specialEventId)
                    PushPayload.SubscriptionScreenPushPayload -> view.onLoaded()
                    is PushPayload.OpenCollectionPushPayload ->
                        view.openLink(pushNotificationPayload.collectionId, pushNotificationPayload.objectiveId)
                }
            } else {
                // The gift card check uses the "~referring_link" string from the attributes, while
                // the other flows read flags and params from the attributes themselves.
                if (fromDeepLink) {
                    val isDeeplinkWithAttribute: Boolean =
                        DeepLinkParamsV2.DEEP_LINK_V2_GIFT_CARD.isTypeOf(deepLinkAttributes)
                    val deepLinkOptRefUrl: String? = deepLinkAttributes?.opt("~referring_link") as String?

                    val deepLinkValue: String = DeeplinkParams.DEEP_LINK_GIFT_CARD.firstParam

                    // Stays null when the referring link cannot be parsed.
                    var giftCode: String? = null

                    // Uri.parse throws on a null link and getQueryParameter throws on a
                    // non-hierarchical URI; both land in the catch, leaving giftCode null. For
                    // example, if the param name were "p", a link ending in "?p=ABC" gives "ABC",
                    // and one without p gives "".
                    try {
                        val uri = Uri.parse (deepLinkOptRefUrl)

                        giftCode = uri?.getQueryParameter(deepLinkValue)?: ""

                    }catch (e:Exception){
                        Log.e(
                            logTag(),
                            "Error parsing Deep link URI",
                            e
                        )
                    }

                    // An empty code is still stored but stays blank, so it does not block later
                    // routing. The view gets showStatus with false whatever the login state;
                    // openPendingGiftCard later passes true.
                    if (isDeeplinkWithAttribute && giftCode!=null) {
                        this.pendingGiftCode=giftCode
                        if (!isLoggedIn) {
                           view.showStatus(giftCode, false)
                        } else {
                            view.showStatus(giftCode, false)
                        }
                    } else if (isLoggedIn) {
                        // Null attributes take the default route. Otherwise flags are tested in a
                        // fixed order (subscription, objective, collection, meditation, special
                        // event, weekly meditation) and the first true one wins. optBoolean gives
                        // false for a missing flag, but getString throws JSONException when a
                        // param is missing.
                        if (deepLinkAttributes == null) {
                            routeUnauthenticatedUser()
                        } else if (deepLinkAttributes.optBoolean(
                                DeeplinkParams.DEEP_LINK_SUBSCRIPTION.flowIdentifier,
                                false,
                            )
                        ) {
                            view.onLoaded()
                        } else if (deepLinkAttributes.optBoolean(
                                DeeplinkParams.DEEP_LINK_OBJECTIVE.flowIdentifier,
                                false,
                            )
                        ) {
                            view.showError(deepLinkAttributes.getString(DeeplinkParams.DEEP_LINK_OBJECTIVE.firstParam))
                        } else if (deepLinkAttributes.optBoolean(
                                DeeplinkParams.DEEP_LINK_COLLECTION.flowIdentifier,
                                false,
                            )
                        ) {
                            view.openLink(
                                deepLinkAttributes.getString(DeeplinkParams.DEEP_LINK_COLLECTION.firstParam),
                                deepLinkAttributes.getString(DeeplinkParams.DEEP_LINK_COLLECTION.secondParam),
                            )
                        } else if (deepLinkAttributes.optBoolean(
                                DeeplinkParams.DEEP_LINK_MEDITATION.flowIdentifier,
                                false,
                            )
                        ) {
                            view.showDialog( deepLinkAttributes.getString(DeeplinkParams.DEEP_LINK_MEDITATION.firstParam),
                                   deepLinkAttributes.getString(DeeplinkParams.DEEP_LINK_MEDITATION.secondParam),
                                   deepLinkAttributes.getString(DeeplinkParams.DEEP_LINK_MEDITATION.thirdParam))
                        } else if (deepLinkAttributes.optBoolean(
                                DeeplinkParams.DEEP_LINK_SPECIAL_EVENT.flowIdentifier,
                                false,
                            )
                        ) {
                            view.showMessage(deepLinkAttributes.getString(DeeplinkParams.DEEP_LINK_SPECIAL_EVENT.firstParam))
                        } else if (deepLinkAttributes.optBoolean(
                                DeeplinkParams.DEEP_LINK_WEEKLY_MEDITATION.flowIdentifier,
                                false,
                            )
                        ) {
                            view.reload()
                        } else {
                            routeUnauthenticatedUser()
                        }
                    } else {
                        // A logged-out user with a non-gift deep link goes back.
                        view.goBack()
                    }
                } else if (isLoggedIn) {
                    // With no deep link, a logged-in user takes the default route and a logged-out
                    // user goes back.
                    routeUnauthenticatedUser()
                } else {
                    view.goBack()
                }
            }
        }
    }

    /**
     * Every call in this class comes from a logged-in path. blockingGet waits for the auth
     * platform. MsisdnPincode users go through the async MSISDN save first; all others go straight
     * to the onboarding-or-refresh choice.
     */
    private fun routeUnauthenticatedUser() {
        when (authModule.fetchLoggedUserAuthPlatform().blockingGet()) {
            is AuthPlatform.MsisdnPincode -> {
                attemptToSaveMsisdnFromAuthOrRequestMsisdn()
            }
            else -> {
                if (preferencesRepository.shouldShowAtmaOnboarding()) {
                    view.openDetail()
                } else {
                    view.refresh()
                }
            }
        }
    }



    /**
     * This method will trigger a flow to make the app navigate to the next screen after a short
     * delay. The app can navigate to different flows depending on:
     *  - if the app was opened from a deep link
     *  - if the app was opened because of a push notification
     *  - if there is a logged user in the device, or not
     *  - the current state of [saveUserMsisdnFromAuthUseCase]
     */
    private fun checkIsUserLogged(
        fromDeepLink: Boolean,
        deepLinkAttributes: JSONObject?,
        pushNotificationPayload: PushPayload?,
    ) {
        // The empty Completable is delayed one second and then switches to the login stream, so
        // routing runs at least one second after the call. Each call adds its own subscription, so
        // onStart followed by onResume schedules two checks.
        pendingDisposables.add(
            Completable.complete()
                .delay(SPLASH_TIMER_SECONDS, TimeUnit.SECONDS)
                .andThen(isUserLoggedUseCase.observeUserLogged())
                .setupCommonSchedulers()
                .subscribe(
                    { isUserLogged ->
                        onCheckIsUserLoggedSuccess(
                            fromDeepLink = fromDeepLink,
                            deepLinkAttributes = deepLinkAttributes,
                            pushNotificationPayload = pushNotificationPayload,
                            isLoggedIn = isUserLogged,
                        )
                    },
                    ::onIsUserLoggedError,
                ),
        )
    }

    /**
     * Passes link and push data straight through and, unlike the lifecycle entry points, leaves
     * pendingGiftCode as it is.
     */
    fun checkIsUserLoggedFromDeepLink(
        fromDeepLink: Boolean,
        deepLinkAttributes: JSONObject?,
        pushNotificationPayload: PushPayload?,
    ) {
        checkIsUserLogged(
            fromDeepLink = fromDeepLink,
            deepLinkAttributes = deepLinkAttributes,
            pushNotificationPayload = pushNotificationPayload,
        )
    }

    fun onStart() {
        // Clearing first lets the check below route again, using only the login state.
        pendingGiftCode=""

        checkIsUserLogged(
            fromDeepLink = false,
            deepLinkAttributes = null,
            pushNotificationPayload = null,
        )
    }

    fun onResume() {
        // Same reset and check as onStart.
        pendingGiftCode=""
        checkIsUserLogged(
            fromDeepLink = false,
            deepLinkAttributes = null,
            pushNotificationPayload = null,
        )
    }

    /**
     * Only forwards to the view.
     */
    fun onRetry() {
        view.onSelect()
    }

    fun onNewIntent() {
        // The new intent's data is not read here; routing uses only the login state.
        pendingGiftCode=""
        checkIsUserLogged(
            fromDeepLink = false,
            deepLinkAttributes = null,
            pushNotificationPayload = null,
        )
    }

    /**
     * Passes true, while the deep link path passes false. The code is "" if none is pending or a
     * lifecycle entry point has cleared it.
     */
    fun openPendingGiftCard() {

        view.showStatus(pendingGiftCode, true)
    }

    /**
     * Opens the same screen as the passed consent check.
     */
    fun navigateToHome() {
        view.onPlay()
    }
    /**
     * Only forwards to the view.
     */
    fun navigateToOnboarding() {
        view.onShare()
    }
}
