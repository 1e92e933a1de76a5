/*
 * Runs the splash screen as the view for SplashPresenter. It builds the presenter with its
 * dependencies, and on every start it asks the presenter to initialize and schedules the daily
 * local-push check job. The presenter calls back into the view methods here, which either change
 * the splash visuals or launch the next screen. Most of those screens are NavigationActivity
 * opened with a Bundle that flags one deep-link flow. Push extras from the launching intent become
 * a PushPayload, which is paired with the Branch session's referring params and sent to the
 * presenter. Screens opened for a result report back through onActivityResult, keyed by request
 * code, and every `presenter` cast assumes createPresenter built a SplashPresenter.
 */
package com.drabeza.meditation.vivo.presentation.splash.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.di.AppComponentFactory
import app.jobs.localpush.CheckLocalPushUpdateJob
import app.logging.CrashlyticsLogger
import app.core.AppContextHolder
import app.subscription.RemoteConfigRepository
import app.splash.SplashPresenter
import app.subscription.AuthRepository
import com.evernote.android.job.JobManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeza.blockbuilder.auth.flow.AuthActivity
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.blockbuilder.deeplink.giftcard.flow.DeepLinkGiftCardActivity
import com.drabeza.blockbuilder.persistence.provideAccountContextPersistenceModule
import com.drabeza.blockbuilder.privacy.flow.PrivacyActivity
import com.drabeza.blockbuilder.privacy.providePrivacyModule
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.DeeplinkParams
import com.drabeza.meditation.vivo.domain.model.pushNotification.PushPayload
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.SaveMsisdnUseCase
import app.meditation.usecases.ShouldForceUpdateAppUseCase
import app.meditation.usecases.UserLoggedUseCase
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.collection.view.CollectionActivity
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.AtmaOnboardingActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.IntroActivity
import io.branch.referral.Branch
import io.branch.referral.BranchError
import meditation.base.PresenterActivity
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import ui.view.MainView

class SplashActivity : PresenterActivity(), MainView, KodeinAware {

    /**
     * Built lazily on top of parentKodein, so the `by instance()` lookups in this class resolve
     * from it only on first read, not when the activity is constructed.
     */
    override val kodein: Kodein = Kodein.lazy { extend(parentKodein) }

    /**
     * Resolved from the app-wide AppApplication.kodeinInstance rather than this activity's kodein,
     * and only on first access.
     */
    private val remoteConfigRepository: RemoteConfigRepository by lazy {
        AppApplication.kodeinInstance.direct.instance<RemoteConfigRepository>()
    }
    private val shouldForceUpdateAppUseCase: ShouldForceUpdateAppUseCase by instance()

    override fun getLayoutResId(): Int = R.layout.activity_splash

    /**
     * Each call builds new use case objects. provideAuthModule() is called twice: once wrapped in
     * an AuthRepository for UserLoggedUseCase, and once passed to the presenter directly. The last
     * argument is a string resource resolved through provideContext() instead of this activity.
     */
    override fun createPresenter(context: Context): BasePresenter2 {
        // A local delegate, so the use case is looked up at the moment it is read as a constructor
        // argument below.
        val fetchAppContentStateUseCase: AppContentStateUseCase by instance()
        val saveUserMsisdnFromAuthUseCase = SaveMsisdnUseCase(AppComponentFactory.authRepository())
        return SplashPresenter(
            this,
            UserLoggedUseCase(AuthRepository(provideAuthModule())),
            AppContextHolder.getUserPreferences(),
            provideAccountContextPersistenceModule(),
            FirebaseAuth.getInstance(),
            providePrivacyModule(),
            remoteConfigRepository,
            shouldForceUpdateAppUseCase,
            fetchAppContentStateUseCase,
            provideAuthModule(),
            saveUserMsisdnFromAuthUseCase,
            CrashlyticsLogger(FirebaseCrashlytics.getInstance()),
            provideContext().getString(ObjectiveStyle.FUNDAMENTALS.id)
        )
    }

    /**
     * clickedBranchLink is true only when the params are non-null, contain the key, and hold true.
     * For example, null params give false. The params and payload are still forwarded either way.
     */
    private fun handleBranchResult(payload: PushPayload?, referringParams: JSONObject?, error: BranchError?) {
        Branch.getInstance().latestReferringParams
        val clickedBranchLink = referringParams != null &&
            referringParams.has("+clicked_branch_link") &&
            referringParams.getBoolean("+clicked_branch_link")
        (presenter as SplashPresenter).checkIsUserLoggedFromDeepLink(clickedBranchLink, referringParams, payload)
    }

    /**
     * Adds the extra to the launching intent before onPlay passes this activity to Branch's
     * initSession.
     */
    override fun onCreate(storageReference: Bundle?) {
        super.onCreate(storageReference)
        intent?.putExtra("branch_force_new_session", true)
    }

    /**
     * Replacing the stored intent makes onPlay's later reads of push extras and `intent.data` see
     * the newest intent, not the one that created the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun navigateBack() {
        // The dialog cannot be cancelled by back or by touching outside, so the only way out is
        // the retry button.
        val build = AlertDialog.Builder(this).setTitle(R.string.navigate_title).setMessage(R.string.navigate_body).setCancelable(false).setPositiveButton(R.string.navigate_ok) { _, _ ->
            (presenter as SplashPresenter).onRetry()
        }.create()
        build.setCanceledOnTouchOutside(false)
        build.show()
        // getButton is only non-null after show(). Setting a listener here replaces the button's
        // own handler, so the builder's lambda no longer runs. This listener dismisses the dialog
        // and retries instead.
        build.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            build.dismiss()
            (presenter as SplashPresenter).onRetry()
        }
    }

    override fun showStatus(giftCard: String, z: Boolean) {
        // Request code 5678 routes the gift card screen's result to the first branch of
        // onActivityResult. The boolean `z` is passed through, and the last flag is always false.
        startActivityForResult(DeepLinkGiftCardActivity.createIntent(this, giftCard, z, false), 5678)
    }

    override fun goBack() {
        startActivity(IntroActivity.createIntent(this))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun openSettings() {
        // Request code 5680 ties the privacy screen's outcome to navigateToHome or onConsentCheck.
        startActivityForResult(PrivacyActivity.createIntent(this, "3.0.0"), 5680)
    }

    /**
     * This method and the next seven open NavigationActivity with one DeeplinkParams flow flag set
     * to true, plus that flow's own params where it has any.
     */
    override fun reload() {
        val bundle = Bundle()
        bundle.putBoolean(DeeplinkParams.DEEP_LINK_WEEKLY_MEDITATION.flowIdentifier, true)
        startActivity(NavigationActivity.createIntent(this, bundle))
    }

    override fun showError(objectiveId: String) {
        val bundle = Bundle()
        bundle.putBoolean(DeeplinkParams.DEEP_LINK_OBJECTIVE.flowIdentifier, true)
        bundle.putString(DeeplinkParams.DEEP_LINK_OBJECTIVE.firstParam, objectiveId)
        startActivity(NavigationActivity.createIntent(this, bundle))
    }

    /**
     * Unlike its neighbours, this opens CollectionActivity directly, with the three ids as plain
     * string extras.
     */
    override fun showDialog(objectiveId: String, collectionId: String, meditationId: String) {
        collectionId ?: return
        meditationId ?: return
        objectiveId ?: return
        startActivity(Intent(this, CollectionActivity::class.java).putExtra("OBJECTIVE_ID", objectiveId).putExtra("COLLECTION_ID", collectionId).putExtra("MEDITATION_ID", meditationId))
    }

    override fun openLink(objectiveId: String, collectionId: String) {
        val bundle = Bundle()
        bundle.putBoolean(DeeplinkParams.DEEP_LINK_COLLECTION.flowIdentifier, true)
        bundle.putString(DeeplinkParams.DEEP_LINK_COLLECTION.firstParam, objectiveId)
        bundle.putString(DeeplinkParams.DEEP_LINK_COLLECTION.secondParam, collectionId)
        startActivity(NavigationActivity.createIntent(this, bundle))
    }

    override fun dismiss() {
        val bundle = Bundle()
        bundle.putBoolean(DeeplinkParams.DEEP_LINK_CONFIGURE_REMINDER.flowIdentifier, true)
        startActivity(NavigationActivity.createIntent(this, bundle))
    }

    override fun onLoaded() {
        val bundle = Bundle()
        bundle.putBoolean(DeeplinkParams.DEEP_LINK_SUBSCRIPTION.flowIdentifier, true)
        startActivity(NavigationActivity.createIntent(this, bundle))
    }

    override fun onEmpty() {
        val bundle = Bundle()
        bundle.putBoolean(DeeplinkParams.DEEP_LINK_DAILY_QUOTES.flowIdentifier, true)
        startActivity(NavigationActivity.createIntent(this, bundle))
    }

    override fun showMessage(eventId: String) {
        val bundle = Bundle()
        bundle.putBoolean(DeeplinkParams.DEEP_LINK_SPECIAL_EVENT.flowIdentifier, true)
        bundle.putString(DeeplinkParams.DEEP_LINK_SPECIAL_EVENT.firstParam, eventId)
        startActivity(NavigationActivity.createIntent(this, bundle))
    }

    override fun onClose() {
        val bundle = Bundle()
        bundle.putBoolean(DeeplinkParams.DEEP_LINK_SHORT_MEDITATIONS.flowIdentifier, true)
        startActivity(NavigationActivity.createIntent(this, bundle))
    }

    override fun openDetail() {
        // Clearing the task makes the onboarding screen the new root, so back cannot return to the
        // splash.
        val intent = Intent(this, AtmaOnboardingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    override fun refresh() {
        // An empty bundle sets no deep-link flag, so the home screen opens without a specific
        // flow.
        startActivity(NavigationActivity.createIntent(this, Bundle.EMPTY))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun showLoading() {
        // Views are looked up as nullable, so a layout without the progress bar makes this a
        // no-op.
        findViewById<ProgressBar?>(R.id.loading_progressbar)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ProgressBar?>(R.id.loading_progressbar)?.visibility = View.GONE
    }

    override fun onSubmit() {
        // Fades the logo, label and progress bar to full opacity over 400 ms each, running in
        // parallel.
        findViewById<ImageView?>(R.id.background_logo_image_view)?.animate()?.alpha(1f)?.setDuration(400L)
        findViewById<TextView?>(R.id.label_text_view)?.animate()?.alpha(1f)?.setDuration(400L)
        findViewById<ProgressBar?>(R.id.loading_progressbar)?.animate()?.alpha(1f)?.setDuration(400L)
    }

    override fun onSelect() {
        val intent = Intent("android.intent.action.VIEW", Uri.parse("${"market://details?id="}${"com.drabeza.meditation.vivo"}"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Elvis binds tighter than `>`, so a null package manager counts as 0 matches. With zero
        // matches, the web store URL opens instead of the market URI.
        if ((packageManager?.queryIntentActivities(intent, 0))?.size ?: 0 > 0) {
            startActivity(intent)
        } else {
            startActivity(Intent("android.intent.action.VIEW").apply {
                data = Uri.parse("${"https://play.google.com/store/apps/details?id="}${"com.drabeza.meditation.vivo"}")
            })
        }
    }

    override fun onPlay() {
        val currentIntent: Intent? = intent
        // No intent means an unknown push; an unrecognised push type yields no payload.
        val payload: PushPayload? = if (currentIntent == null) {
            PushPayload.UnknownPushPayload
        } else {
            when (PushPayload.PushType.fromTypeKey(currentIntent.getStringExtra("pushType"))) {
                null -> null
                PushPayload.PushType.WEEKLY_MEDITATION -> PushPayload.WeeklyMeditationPushPayload
                // A missing event id becomes an empty string, not null.
                PushPayload.PushType.SPECIAL_EVENT -> PushPayload.SpecialEventPushPayload(currentIntent.getStringExtra("specialEventId") ?: "")
                PushPayload.PushType.SHORT_MEDITATIONS -> PushPayload.ShortMeditationsPushPayload
                PushPayload.PushType.DAILY_QUOTES -> PushPayload.DailyQuotesPushPayload
                PushPayload.PushType.FUNDAMENTALS -> PushPayload.FundamentalsPushPayload
                PushPayload.PushType.CONFIGURE_REMINDER -> PushPayload.ConfigureReminderPushPayload
                PushPayload.PushType.SUBSCRIPTION_SCREEN -> PushPayload.SubscriptionScreenPushPayload
                PushPayload.PushType.UNKNOWN -> PushPayload.UnknownPushPayload
                // Collection id is passed first and objective id second. Each defaults to an empty
                // string when absent.
                PushPayload.PushType.OPEN_COLLECTION -> PushPayload.OpenCollectionPushPayload(currentIntent.getStringExtra("collectionId") ?: "", currentIntent.getStringExtra("objectiveId") ?: "")
            }
        }
        // The callback runs when Branch finishes the session and captures this payload.
        // intent.data may be null for launches without a link.
        Branch.getInstance().initSession(Branch.BranchReferralInitListener { referringParams: JSONObject?, error: BranchError? ->
            handleBranchResult(payload, referringParams, error)
        }, intent.data, this)
    }

    override fun onShare() {
        // Request code 5679 makes a successful login open the pending gift card.
        startActivityForResult(AuthActivity.createIntent(this), 5679)
    }

    /**
     * onStart runs each time the activity becomes visible, so presenter initialization and job
     * scheduling repeat on every return. The log reports how many requests exist for the job tag.
     */
    override fun onStart() {
        super.onStart()
        (presenter as SplashPresenter).onInitialize()
        CheckLocalPushUpdateJob.scheduleDailyJob()
        Log.e("CheckLocalPushUpdateJob", "Job is scheduled ${JobManager.instance().getAllJobRequestsForTag("CheckLocalPushUpdateJob").size} times")
    }

    /**
     * Routes results by request code. For example, a cancelled gift card screen (5678,
     * RESULT_CANCELED) calls presenter.onStart(). For 5678, result code 5589 leads to onboarding,
     * and any other result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            5678 -> when (resultCode) {
                Activity.RESULT_OK -> (presenter as SplashPresenter).onNewIntent()
                Activity.RESULT_CANCELED -> (presenter as SplashPresenter).onStart()
                5589 -> (presenter as SplashPresenter).navigateToOnboarding()
            }
            5679 -> when (resultCode) {
                Activity.RESULT_OK -> (presenter as SplashPresenter).openPendingGiftCard()
                Activity.RESULT_CANCELED -> (presenter as SplashPresenter).onStart()
            }
            // Only RESULT_OK goes home. Cancelled or any other result re-runs the consent check.
            5680 -> {
                if (resultCode == RESULT_OK) (presenter as SplashPresenter).navigateToHome()
                else (presenter as SplashPresenter).onConsentCheck()
            }
            // Calls onResume whatever the result code.
            5681 -> (presenter as SplashPresenter).onResume()
        }
    }

    /**
     * Both static entry points take the activity explicitly and ignore their view, dialog and
     * `which` arguments.
     */
    companion object {
        /** The error screen's retry, as ClickListener dispatches it: the same retry as its dialog's button. */
        @JvmStatic
        fun onRetryClicked(activity: SplashActivity, view: View) = (activity.presenter as SplashPresenter).onRetry()

        /** The update dialog's button, as PersonalDataDialogListener dispatches it: the same retry. */
        @JvmStatic
        fun onDialogConfirmed(activity: SplashActivity, dialog: DialogInterface, which: Int) =
            (activity.presenter as SplashPresenter).onRetry()
    }
}
