/*
 * Runs the home screen. It builds a HomePresenter from injected repositories and use cases, then
 * acts as the view that the presenter drives, turning its calls into visibility changes, adapter
 * bindings, fragment transactions and activity launches. onActivityCreated does the setup: it
 * wires click listeners to presenter calls, registers a back-stack listener and starts a repeating
 * heart pulse; onDestroy removes the listener, stops the timer and cancels the animation. Home
 * data is reloaded each time the screen comes back into view. That happens on unhide, and when the
 * back stack empties after an overlay added by showFragment is popped. Billing screens are
 * launched with request code 123, the code that handleActivityResult matches.
 */
package home.screen

import app.analytics.events.ResetStatisticsEvent
import app.analytics.events.SubscriptionSettingsEvent
import app.analytics.events.UnlockAccessEvent
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import meditation.base.PresenterNavFragment
import billing.billingIntent
import app.meditation.ui2.MeditationCardAdapter
import app.meditation.ui2.MeditationListAdapter
import app.catalog.view.CatalogView
import app.collection.cards.CollectionFragment
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.blockbuilder.ui.extension.load
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.DeeplinkParams
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import com.drabeza.meditation.vivo.domain.model.SubscriptionDisplayMode
import app.repository.SettingsRepository
import app.repository.CollectionsRepository
import app.repository.MeditationsRepository
import app.repository.ObjectivesRepository
import app.domain.PreferencesIdsMigrator
import app.subscription.RemoteConfigRepository
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import com.drabeza.meditation.vivo.presentation.favorites.view.FavoritesActivity
import app.home3.HomeObjectiveAdapter
import app.home3.ShortcutAdapter
import app.home3.SpecialEventAdapter
import com.drabeza.meditation.vivo.presentation.home.presenter.HomePresenter
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import com.drabeza.meditation.vivo.presentation.lite.view.LiteVersionInfoActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.IntroActivity
import com.drabeza.meditation.vivo.presentation.settings.view.AlarmActivity
import com.drabeza.meditation.vivo.presentation.specialevent.view.SpecialEventActivity
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaActivity
import com.drabeza.meditation.vivo.presentation.video.view.VideoActivity
import contract.StateHolderView
import feature.HomeFragmentScreen
import feedback.RateAppDialogEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import objective.ObjectiveFragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import home.screen.HelperProvider
import app.settings.DontShowAgainDialog
import app.logging.Logger
import app.analytics.SubscribeOrContactUsEvent
import analytics.adjust.ContentAdjustEvent
import app.meditation.usecases.B2BBannerUseCase
import app.meditation.usecases.FetchNewMeditationsUseCase
import app.meditation.usecases.SaveUserCarrierUseCase
import app.meditation.usecases.ShouldForceUpdateAppUseCase
import app.meditation.usecases.SubscriptionOriginUseCase

class HomeFragment : PresenterNavFragment<HomePresenter>(), CatalogView, MeditationCardAdapter.CardClickListener,
    HelperProvider.Listener, KodeinAware, MeditationListAdapter.ListClickListener {

    /**
     * The repositories are nullable delegated properties, so the compiler cannot smart-cast them.
     * createPresenter copies them into locals before its null check for this reason.
     */
    private val objectivesRepository: ObjectivesRepository? by instance()
    private val collectionsRepository: CollectionsRepository? by instance()
    private val progressRepository: PreferencesIdsMigrator? by instance()
    private val meditationsRepository: MeditationsRepository? by instance()
    private val appSettingsRepository: SettingsRepository? by instance()
    private val remoteConfigRepository: RemoteConfigRepository? by instance()

    // Views of the weekly meditation section, bound in bindContentViews
    private var summary: TextView? = null
    /**
     * Bound by bindContentViews and null before that. Every use goes through a safe call, so
     * presenter callbacks that arrive before binding do nothing.
     */
    private var progressBarDescription: ProgressBar? = null
    private var layoutSummary: RecyclerView? = null

    /**
     * Rebuilt on every non-null showMeditationDetails call. Each new adapter holds a single
     * meditation.
     */
    private var meditationAdapter: MeditationCardAdapter? = null

    /**
     * Set to true by hideProfile and back to false at the end of setSubscriptionDisplayMode. It is
     * passed on as the subscribe flag to collection screens and to weekly meditation clicks.
     */
    private var bannerHidden = false

    /**
     * Stored by attachNavigationView.
     */
    private var navigationView: StateHolderView? = null

    /**
     * One adapter instance for the whole fragment. Events added by showSpecialEvent stay in it
     * whether showTutorial attaches it to the list before or after.
     */
    private val specialEventAdapter by lazy {
        SpecialEventAdapter()
    }

    /**
     * Built on first use with this fragment as its listener. It is started in onActivityCreated.
     */
    private val helperProvider by lazy {
        HelperProvider(this)
    }

    /**
     * Holds the heart pulse timer. onDestroy clears it, which disposes the timer and leaves the
     * container usable.
     */
    private val disposables = CompositeDisposable()

    // Reloads the home content once the user is back at the root of the back stack
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        // The listener fires for every back-stack change, but it reloads only when the count
        // reaches zero. For example, popping the last overlay added by showFragment takes the
        // count from 1 to 0 and refreshes the home content.
        val activity = activity
        if (activity != null && activity.supportFragmentManager.backStackEntryCount == 0) {
            applyFullscreenTheme()
            loadHomeData()
        }
    }

    /**
     * Built on first access, and resolves bindings from parentKodein.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Returns the presenter or throws. If any of the six repositories is null, the branch yields
     * null and the elvis throws a Throwable with the message "Null dependencies".
     */
    override fun createPresenter(context: Context): HomePresenter {
        // Local delegated properties. Reading one resolves it through Kodein, and wrapping each in
        // lazy passes that read on to the factory.
        val setSubscriptionOriginPropertyUseCase: SubscriptionOriginUseCase by instance()
        val fetchB2BBannerDisplayModeUseCase: B2BBannerUseCase by instance()
        val shouldIncentiveUpdateAppUseCase: ShouldForceUpdateAppUseCase by instance()
        val saveUserCarrierOnUserPropertiesUseCase: SaveUserCarrierUseCase by instance()
        val crashTracker: Logger by instance()
        val fetchNewMeditationsUseCase: FetchNewMeditationsUseCase by instance()

        val objectives = objectivesRepository
        val collections = collectionsRepository
        val progress = progressRepository
        val meditations = meditationsRepository
        val appSettings = appSettingsRepository
        val remoteConfig = remoteConfigRepository

        // Only these six repositories are required. The use cases are resolved when the factory
        // builds the presenter.
        val homePresenter = if (objectives != null && collections != null && progress != null &&
            meditations != null && appSettings != null && remoteConfig != null
        ) {
            // The factory gets the fragment as its view, the six use cases as Lazy values, and the
            // repositories once they are proven non-null.
            HomePresenterFactory(
                this,
                lazy { setSubscriptionOriginPropertyUseCase },
                lazy { fetchB2BBannerDisplayModeUseCase },
                lazy { shouldIncentiveUpdateAppUseCase },
                lazy { saveUserCarrierOnUserPropertiesUseCase },
                lazy { crashTracker },
                lazy { fetchNewMeditationsUseCase }
            ).invoke(objectives, collections, progress, meditations, appSettings, remoteConfig)
        } else {
            null
        }
        return homePresenter ?: throw Throwable("Null dependencies")
    }

    /**
     * Runs the presenter's startup calls in a fixed sequence: initialize, migrate progress, load
     * the startup banner, load the weekly meditation with both flags false, then load the
     * subscription, objectives and collections.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter?.onInitialize()
        // The listener is removed before it is added, so a repeated onActivityCreated never
        // registers the same listener twice.
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(backStackListener)
        activity?.supportFragmentManager?.addOnBackStackChangedListener(backStackListener)
        applyFullscreenTheme()
        presenter?.migrateProgress()
        presenter?.loadStartupBanner()
        presenter?.loadWeeklyMeditation(false, false)
        loadHomeData()

        view?.findViewById<FrameLayout>(R.id.flVideos)?.setOnClickListener {
            presenter?.onOpenVideosClick(false)
        }

        view?.findViewById<View>(R.id.subscriptionBanner)?.setOnClickListener {
            // Both analytics events are tracked before the presenter handles the click.
            SubscribeOrContactUsEvent(2).track()
            UnlockAccessEvent(0).track()
            presenter?.onSubscriptionBannerClick()
        }

        view?.findViewById<View>(R.id.liteSubscriptionBanner)?.setOnClickListener {
            presenter?.onLiteSubscriptionBannerClick()
        }

        // The search icon, the header search icon and the header search text all lead to
        // onSearchClick. The two favorites icons both lead to onFavoritesClick.
        view?.findViewById<ImageView?>(R.id.ivSearch)?.setOnClickListener {
            presenter?.onSearchClick()
        }

        view?.findViewById<ImageView?>(R.id.ivFavorites)?.setOnClickListener {
            presenter?.onFavoritesClick()
        }

        view?.findViewById<ImageView?>(R.id.ivCloseB2BBanner)?.setOnClickListener {
            presenter?.onDismissB2BBannerClick()
        }

        view?.findViewById<ImageView?>(R.id.ivHeaderFavorites)?.setOnClickListener {
            presenter?.onFavoritesClick()
        }

        view?.findViewById<ImageView?>(R.id.ivHeaderSearch)?.setOnClickListener {
            presenter?.onSearchClick()
        }

        view?.findViewById<TextView?>(R.id.tvHeaderSearch)?.setOnClickListener {
            presenter?.onSearchClick()
        }

        helperProvider.start()
        pulseHeartIcon()

        // Ticks every 2000 ms and calls pulseHeartIcon on the main thread, which the animator
        // needs. While the infinite animator is running each tick does nothing, so the timer only
        // starts the pulse once the icon is found.
        val disposable = Observable.interval(2000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                pulseHeartIcon()
            }

        disposables.add(disposable)
    }

    /**
     * Undoes the setup from onActivityCreated: the back-stack listener, the pulse timer and the
     * running animator.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(backStackListener)
        disposables.clear()
        heartPulseAnimator?.cancel()
    }

    /**
     * Reapplies the theme and reloads home data each time the fragment is shown again after being
     * hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            applyFullscreenTheme()
            loadHomeData()
        }
    }

    override fun onResume() {
        super.onResume()
        applyFullscreenTheme()
        presenter?.onResume()
    }

    /**
     * Wires the special events list. Nested scrolling is turned off, the shared adapter is
     * attached, and each card click tracks two analytics events with the event title before it
     * reaches the presenter.
     */
    override fun showTutorial() {
        view?.findViewById<RecyclerView>(R.id.rvSpecialEvents)?.isNestedScrollingEnabled = false
        view?.findViewById<RecyclerView>(R.id.rvSpecialEvents)?.adapter = specialEventAdapter
        specialEventAdapter.subscribeToClicks {
            ContentAdjustEvent(it.title, 2).track()
            ResetStatisticsEvent(it.title).track()
            presenter?.onSpecialEventCardClick(it)
        }
    }

    override fun hideTutorial() {
        view?.findViewById<ProgressBar>(R.id.pbNotifications)?.visibility = View.GONE
    }

    override fun showProfile() {
        view?.findViewById<ProgressBar>(R.id.pbHeader)?.visibility = View.VISIBLE
    }

    /**
     * Hides the subscription banner and records that state in bannerHidden.
     */
    override fun hideProfile() {
        view?.findViewById<View>(R.id.subscriptionBanner)?.visibility = View.GONE
        bannerHidden = true
    }

    override fun showSummary() {
        view?.findViewById<View>(R.id.liteSubscriptionBanner)?.visibility = View.VISIBLE
    }

    override fun hideSummary() {
        // Function is empty
    }

    override fun showNotifications() {
        view?.findViewById<ProgressBar>(R.id.pbNotifications)?.visibility = View.VISIBLE
    }

    override fun hideNotifications() {
        view?.findViewById<ProgressBar>(R.id.pbSubscription)?.visibility = View.GONE
    }

    override fun showOfflineMessage() {
        // Function is empty
    }

    override fun hideOfflineMessage() {
        // Function is empty
    }

    override fun showLoadingScreen() {
        view?.findViewById<ProgressBar?>(R.id.pbHomeLoading)?.visibility = View.VISIBLE
    }

    override fun hideLoadingScreen() {
        view?.findViewById<ProgressBar?>(R.id.pbHomeLoading)?.visibility = View.GONE
    }

    override fun showErrorScreen() {
        // Function is empty
    }

    /**
     * Installs a new shortcut adapter each call, with onShortcutClick as the click handler.
     */
    override fun hideErrorScreen() {
        val adapter = ShortcutAdapter(::onShortcutClick)
        view?.findViewById<RecyclerView>(R.id.rvHomeCollections)?.adapter = adapter
    }

    override fun showRetryButton() {
        // Function is empty
    }

    override fun hideRetryButton() {
        // Function is empty
    }

    override fun showSubscribeButton() {
        // Function is empty
    }

    override fun hideSubscribeButton() {
        view?.findViewById<ProgressBar>(R.id.pbSubscription)?.visibility = View.VISIBLE
    }

    /**
     * Handles at most one flow per call. The first flag found true in the host activity's intent
     * extras wins, and its extras are removed so a later call does not replay it. For example, if
     * both the subscription and objective flags are true, only billing is launched; the objective
     * extras stay in the intent for the next call. A missing activity, intent or extras bundle
     * returns early.
     */
    override fun setProgressVisible(visible: Boolean) {
        val activity = activity ?: return
        val intent = activity.intent ?: return
        val extras = intent.extras ?: return

        if (extras.getBoolean(DeeplinkParams.DEEP_LINK_SUBSCRIPTION.flowIdentifier, false)) {
            intent.removeExtra(DeeplinkParams.DEEP_LINK_SUBSCRIPTION.flowIdentifier)
            // The billing screen is started on the activity with request code 123. Its result
            // therefore goes to the activity, and handleActivityResult checks that same code.
            activity.startActivityForResult(BillingActivity.billingIntent(activity), 123)
        } else if (extras.getBoolean(DeeplinkParams.DEEP_LINK_OBJECTIVE.flowIdentifier, false)) {
            presenter?.let { homePresenter ->
                val objectiveId = extras.getString(DeeplinkParams.DEEP_LINK_OBJECTIVE.firstParam, "")
                homePresenter.loadObjective(visible, objectiveId)
            }

            // These extras are removed even when the presenter is null, so the link is consumed
            // without being handled.
            intent.removeExtra(DeeplinkParams.DEEP_LINK_OBJECTIVE.flowIdentifier)
            intent.removeExtra(DeeplinkParams.DEEP_LINK_OBJECTIVE.firstParam)
        } else if (extras.getBoolean(DeeplinkParams.DEEP_LINK_COLLECTION.flowIdentifier, false)) {
            presenter?.let { homePresenter ->
                val collection = extras.getString(DeeplinkParams.DEEP_LINK_COLLECTION.firstParam, "")
                // The link's second parameter is its goal id; a collection link carries no meditation.
                homePresenter.loadCollection(visible, collection, "")
            }

            intent.removeExtra(DeeplinkParams.DEEP_LINK_COLLECTION.flowIdentifier)
            intent.removeExtra(DeeplinkParams.DEEP_LINK_COLLECTION.firstParam)
            intent.removeExtra(DeeplinkParams.DEEP_LINK_COLLECTION.secondParam)
        } else if (extras.getBoolean(DeeplinkParams.DEEP_LINK_SPECIAL_EVENT.flowIdentifier, false)) {
            // A missing event id becomes an empty string. The extras are removed before the
            // presenter is called.
            val eventId = intent.getStringExtra(DeeplinkParams.DEEP_LINK_SPECIAL_EVENT.firstParam) ?: ""
            intent.removeExtra(DeeplinkParams.DEEP_LINK_SPECIAL_EVENT.firstParam)
            intent.removeExtra(DeeplinkParams.DEEP_LINK_SPECIAL_EVENT.flowIdentifier)
            presenter?.onOpenSpecialEventFromDeepLink(eventId)
        } else if (extras.getBoolean(DeeplinkParams.DEEP_LINK_WEEKLY_MEDITATION.flowIdentifier, false)) {
            presenter?.onReceiveWeeklyMeditationDeepLink(visible)
            intent.removeExtra(DeeplinkParams.DEEP_LINK_WEEKLY_MEDITATION.flowIdentifier)
        } else if (extras.getBoolean(DeeplinkParams.DEEP_LINK_DAILY_QUOTES.flowIdentifier, false)) {
            presenter?.onOpenDailyQuotesFromExternalSource()
            intent.removeExtra(DeeplinkParams.DEEP_LINK_DAILY_QUOTES.flowIdentifier)
        } else if (extras.getBoolean(DeeplinkParams.DEEP_LINK_CONFIGURE_REMINDER.flowIdentifier, false)) {
            presenter?.onOpenConfigureReminderFromExternalSource()
            intent.removeExtra(DeeplinkParams.DEEP_LINK_CONFIGURE_REMINDER.flowIdentifier)
        } else if (extras.getBoolean(DeeplinkParams.DEEP_LINK_SHORT_MEDITATIONS.flowIdentifier, false)) {
            presenter?.onOpenShortMeditationsFromExternalSource()
            intent.removeExtra(DeeplinkParams.DEEP_LINK_SHORT_MEDITATIONS.flowIdentifier)
        }
    }

    /**
     * Opens the video screen. true gives the HOME_ICON origin and false gives HOME_CARD.
     */
    override fun setLoadingVisible(visible: Boolean) {
        val context = activity ?: return
        val origin = if (visible) {
            VideoActivity.Origin.HOME_ICON
        } else {
            VideoActivity.Origin.HOME_CARD
        }
        startActivity(VideoActivity.createIntent(context, origin))
    }

    override fun showCollections(collections: List<Collection>) {
        // Function is empty
    }

    override fun showCollectionList() {
        layoutSummary?.visibility = View.VISIBLE
    }

    override fun hideCollectionList() {
        // Function is empty
    }

    override fun showPremiumBanner() {
        // Function is empty
    }

    /**
     * Both lookups return the same player header view. It is set to GONE here, and
     * bindContentViews then makes it visible again and takes the weekly meditation views from it.
     */
    override fun showHeader() {
        val header: View? = activity?.findViewById(R.id.layoutHeaderMeditationPlayer)
        val layoutHeaderMeditationPlayer: View? = activity?.findViewById(R.id.layoutHeaderMeditationPlayer)

        header?.visibility = View.GONE
        layoutHeaderMeditationPlayer?.visibility = View.GONE

        bindContentViews(header)
    }

    override fun hideHeader() {
        val progressBar: ProgressBar? = view?.findViewById<ProgressBar?>(R.id.pbHeader)
        progressBar?.visibility = View.GONE
    }

    override fun showFooter() {
        val context = activity ?: return
        val intent = Intent(context, LiteVersionInfoActivity::class.java)
        startActivity(intent)
    }

    /**
     * hideProfile runs first and sets bannerHidden to true. Every display mode then makes the
     * banner visible, and the flag ends as false.
     */
    override fun setSubscriptionDisplayMode(displayMode: SubscriptionDisplayMode) {
        hideProfile()
        when (displayMode) {
            SubscriptionDisplayMode.DEFAULT -> {
                view?.findViewById<View>(R.id.subscriptionBanner)?.visibility = View.VISIBLE
            }
            SubscriptionDisplayMode.CARD_TOP -> {
                view?.findViewById<View>(R.id.subscriptionBanner)?.visibility = View.VISIBLE
            }
            SubscriptionDisplayMode.IOS_LIKE -> {
                view?.findViewById<View>(R.id.subscriptionBanner)?.visibility = View.VISIBLE
            }
        }
        bannerHidden = false
    }

    /**
     * Does anything only when the host is a NavigationActivity; any other host is ignored.
     */
    override fun showPlaylist() {
        val activity = activity ?: return
        if (activity is NavigationActivity) {
            activity.navigate()
        }
    }

    override fun hidePlaylist() {
        // Function is empty
    }

    /**
     * Does the same as showHeader: it hides the player header layout, then rebinds the weekly
     * meditation views from it, which makes it visible again.
     */
    override fun showAllObjectives() {
        val objectives: View? = activity?.findViewById(R.id.layoutHeaderMeditationPlayer)
        val containerSaveProgressObjectives: View? = activity?.findViewById(R.id.layoutHeaderMeditationPlayer)

        objectives?.visibility = View.GONE
        containerSaveProgressObjectives?.visibility = View.GONE

        bindContentViews(containerSaveProgressObjectives)
    }

    /**
     * Wires the unlock icon to the presenter and starts the pulse animation resource on its
     * companion view. The activity supplies the context needed to load the animation.
     */
    override fun hideAllObjectives() {
        view?.findViewById<ImageView>(R.id.ivUnlockFullVersion)?.setOnClickListener {
            presenter?.onUnlockFullVersionClick()
        }

        activity?.let { activity ->
            view?.findViewById<ImageView>(R.id.ivUnlockFullVersionPulse)?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pulse))
        }
    }

    override fun showFavorites() {
        layoutSummary?.visibility = View.GONE
        progressBarDescription?.visibility = View.GONE
        summary?.visibility = View.GONE
    }

    /**
     * Hides the weekly meditation title and progress and shows an error snackbar. The snackbar is
     * anchored to the weekly meditation list, so it appears only if bindContentViews has bound
     * that list.
     */
    override fun hideFavorites() {
        summary?.visibility = View.GONE
        progressBarDescription?.visibility = View.GONE
        layoutSummary?.let { recyclerView ->
            Snackbar
                .make(recyclerView, R.string.home_favorites_error, Snackbar.LENGTH_LONG)
                .show()
        }
    }

    override fun hideProgressBarDescription() {
        progressBarDescription?.visibility = View.GONE
    }

    override fun showObjectiveList(followingObjectives: ArrayList<Objective>) {
        // Function is empty
    }

    /**
     * Splits one objective list across three grids by section, and leaves out one objective per
     * grid by comparing its id with a string resource. An objective in WELL_BEING whose id matches
     * LEARN_MORE_ABOUT_MEDITATION is dropped from the first grid. Objectives in any other section
     * appear in none of the three grids.
     */
    override fun showObjectiveGrid(objectives: List<Objective>) {
        view?.findViewById<RecyclerView?>(R.id.rvObjectivesGrid)?.let { recyclerView ->
            val filteredList = objectives.filter { objective ->
                objective.section == ObjectiveStyle.Section.WELL_BEING &&
                    objective.id != getString(ObjectiveStyle.LEARN_MORE_ABOUT_MEDITATION.id)
            }
            recyclerView.adapter = HomeObjectiveAdapter(filteredList, ::onHomeObjectiveClick)
        }
        view?.findViewById<RecyclerView?>(R.id.rvShortcuts)?.let { recyclerView ->
            val filteredList = objectives.filter { objective ->
                objective.section == ObjectiveStyle.Section.SELF_KNOWLEDGE &&
                    objective.id != getString(ObjectiveStyle.FUNDAMENTALS.id)
            }
            recyclerView.adapter = HomeObjectiveAdapter(filteredList, ::onHomeObjectiveClick)
        }
        view?.findViewById<RecyclerView?>(R.id.rvHomeObjectives)?.let { recyclerView ->
            val filteredList = objectives.filter { objective ->
                objective.section == ObjectiveStyle.Section.PRACTICING_LOVE &&
                    objective.id != getString(ObjectiveStyle.FAKE_SHORT_MEDITATIONS.id)
            }
            recyclerView.adapter = HomeObjectiveAdapter(filteredList, ::onHomeObjectiveClick)
        }
    }

    private fun onHomeObjectiveClick(homeObjective: HomeObjectiveAdapter.HomeObjective) {
        presenter?.onObjectiveClick(homeObjective.id)
    }

    /**
     * ObjectiveFragment gets the objective under EXTRA_OBJECTIVE and the flag under
     * EXTRA_SUBSCRIBE. This method and showObjectiveDetails open it through openFragment;
     * updateObjectiveState and updateObjectiveProgress add it as an overlay through showFragment.
     */
    override fun setObjectiveSelected(objective: Objective, visible: Boolean) {
        val fragment: Fragment = ObjectiveFragment()
        val args = Bundle()
        args.putSerializable("EXTRA_OBJECTIVE", objective)
        args.putBoolean("EXTRA_SUBSCRIBE", visible)
        fragment.arguments = args
        openFragment(fragment)
    }

    override fun updateObjectiveState(fundamentalsObjective: Objective, visible: Boolean) {
        val newFragment: Fragment = ObjectiveFragment()
        val args = Bundle()
        args.putSerializable("EXTRA_OBJECTIVE", fundamentalsObjective)
        args.putBoolean("EXTRA_SUBSCRIBE", visible)
        newFragment.arguments = args
        showFragment(newFragment)
    }

    override fun showObjectiveDetails(visible: Boolean, objective: Objective) {
        val fragment: Fragment = ObjectiveFragment()
        val args = Bundle()
        args.putSerializable("EXTRA_OBJECTIVE", objective)
        args.putBoolean("EXTRA_SUBSCRIBE", visible)
        fragment.arguments = args
        openFragment(fragment)
    }

    override fun updateObjectiveProgress(fundamentalsObjective: Objective, visible: Boolean) {
        val fragment: Fragment = ObjectiveFragment()
        val args = Bundle()
        args.putSerializable("EXTRA_OBJECTIVE", fundamentalsObjective)
        args.putBoolean("EXTRA_SUBSCRIBE", visible)
        fragment.arguments = args
        showFragment(fragment)
    }

    /**
     * Uses the same request code 123 as the subscription flow in setProgressVisible, so both
     * results reach the same check in handleActivityResult.
     */
    override fun showPaywall() {
        val activity = this.activity ?: return
        val intent = BillingActivity.billingIntent(activity)
        activity.startActivityForResult(intent, 123)
    }

    override fun hidePaywall() {
        openFragment(HomeFragmentScreen())
    }

    /**
     * Starts the alarm screen only when the host is a NavigationActivity.
     */
    override fun showSettings() {
        val activity = activity ?: return
        if (activity is NavigationActivity) {
            activity.startActivity(Intent(activity, AlarmActivity::class.java))
        }
    }

    override fun hideSettings() {
        context?.let {
            startActivity(IntroActivity.createIntent(it))
        }
    }

    override fun showSearch() {
        val context = activity ?: return
        val intent = Intent(context, IxdeTiaActivity::class.java)
        startActivity(intent)
    }

    override fun hideSearch() {
        // Function is empty
    }

    override fun openFavorites() {
        val context = activity ?: return
        startActivity(Intent(context, FavoritesActivity::class.java))
    }

    /**
     * Fills the B2B banner's title, message and logo. The logo is loaded from logoUrl through the
     * load extension.
     */
    override fun showShareDialog(title: String, message: String, logoUrl: String) {
        view?.findViewById<TextView>(R.id.tvB2BBannerTitle)?.text = title
        view?.findViewById<TextView>(R.id.tvB2BBannerMessage)?.text = message
        view?.findViewById<ImageView>(R.id.ivB2BBannerLogo)?.let { imageView ->
            imageView.load(logoUrl)
        }
    }

    /**
     * An empty name falls back to the default user name string, so the greeting format always gets
     * a non-empty name.
     */
    override fun showMessage(name: String) {
        val displayName = if (!TextUtils.isEmpty(name)) name else getString(R.string.home_default_user_name)
        view?.findViewById<TextView>(R.id.tvGreeting)?.text = getString(R.string.home_greeting, displayName)
    }

    override fun finishView() {
        // Function is empty
    }

    /**
     * The list's container is looked up in the activity, while the RecyclerView is looked up in
     * the fragment's own view.
     */
    override fun showMeditationList(meditationList: List<Meditation>) {
        val adapter = MeditationListAdapter(this, false)
        adapter.setItems(meditationList)
        activity?.findViewById<View?>(R.id.layoutMeditationList)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView?>(R.id.rvMeditationList)?.adapter = adapter
    }

    /**
     * Opens the collection with bannerHidden as its subscribe flag, no meditation to play, and the
     * weekly flag off.
     */
    override fun showCollectionBanner(collection: Collection) {
        openCollection(bannerHidden, collection, null, false)
    }

    override fun showCollectionDetails(shortMeditationsCollection: Collection) {
        openCollection(
            bannerHidden = bannerHidden,
            collection = shortMeditationsCollection,
            meditationToPlay = null,
            firstMeditationFromWeeklyActivation = false
        )
    }

    /**
     * Packs all four values into the CollectionFragment arguments. A null meditationToPlay is
     * stored as null under EXTRA_MEDITATION_TO_PLAY.
     */
    private fun openCollection(
        bannerHidden: Boolean,
        collection: Collection,
        meditationToPlay: Meditation?,
        firstMeditationFromWeeklyActivation: Boolean
    ) {
        val fragment = CollectionFragment().apply {
            arguments = Bundle().apply {
                putSerializable("EXTRA_COLLECTION", collection)
                putBoolean("EXTRA_SUBSCRIBE", bannerHidden)
                putBoolean("EXTRA_FROM_WEEKLY_MEDITATION", firstMeditationFromWeeklyActivation)
                putSerializable("EXTRA_MEDITATION_TO_PLAY", meditationToPlay)
            }
        }
        openFragment(fragment)
    }

    /**
     * A null meditation only hides the title. Otherwise the remote config flag is read on every
     * call and picks both the card adapter's mode and the title string. The adapter then gets a
     * one-item list.
     */
    override fun showMeditationDetails(meditation: Meditation?) {
        if (meditation == null) {
            summary?.visibility = View.GONE
        } else {
            val isNewYear = FirebaseRemoteConfig.getInstance().getBoolean("is_new_year")

            meditationAdapter = MeditationCardAdapter(this, isNewYear)

            layoutSummary?.layoutManager = LinearLayoutManager(context)
            layoutSummary?.adapter = meditationAdapter
            layoutSummary?.isNestedScrollingEnabled = false

            val stringResId = if (isNewYear) {
                R.string.home_weekly_meditation_title_new_year
            } else {
                R.string.home_weekly_meditation_title
            }
            summary?.setText(stringResId)
            summary?.visibility = View.VISIBLE

            val meditationList = ArrayList<Meditation>().apply {
                add(meditation)
            }
            meditationAdapter?.setItems(meditationList)
        }
    }

    override fun showCongratulationsFromFacebook() {
        // Function is empty
    }

    override fun showSpecialEventBanner(specialEvent: SpecialEvent) {
        val activity = this.activity ?: return
        val intent = Intent(activity, SpecialEventActivity::class.java)
            .putExtra("SPECIAL_EVENT", specialEvent)
        startActivity(intent)
    }

    override fun showSpecialEvent(specialEvent: SpecialEvent) {
        view?.findViewById<TextView>(R.id.tvSpecialEventsTitle)?.visibility = View.VISIBLE
        specialEventAdapter.addEvent(specialEvent)
    }

    /**
     * Kept so that pulseHeartIcon can tell whether a pulse is running and so that onDestroy can
     * cancel it.
     */
    private var heartPulseAnimator: ObjectAnimator? = null

    /**
     * Scales the heart icon to 1.1 and back without end. A call while the animator runs does
     * nothing.
     */
    private fun pulseHeartIcon() {
        // Returns without work if the icon is not in the view yet or the animator is already
        // running.
        view?.findViewById<ImageView?>(R.id.ivFavoritesHeart)?.takeIf { heartPulseAnimator?.isRunning != true }?.let { imageView ->
            val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.1f)
            val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.1f)

            val animator = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleX, scaleY).apply {
                // With REVERSE and INFINITE, each full grow-and-shrink cycle takes 2000 ms, 1000
                // ms in each direction.
                duration = 1000
                interpolator = AccelerateDecelerateInterpolator()

                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }

            animator.start()
            heartPulseAnimator = animator
        }
    }

    override fun showMeditationPlayer(
        isSubscribed: Boolean,
        collection: Collection,
        meditationToPlay: Meditation?,
        firstMeditationFromWeeklyActivation: Boolean
    ) {
        openCollection(isSubscribed, collection, meditationToPlay, firstMeditationFromWeeklyActivation)
    }

    /**
     * Tracks two analytics events with the meditation name, then passes the current bannerHidden
     * flag to the presenter.
     */
    override fun onMeditationClick(meditation: Meditation) {
        ContentAdjustEvent(meditation.name, 3).track()
        SubscriptionSettingsEvent(meditation.name).track()
        presenter?.onWeeklyMeditationClick(bannerHidden, meditation)
    }

    /**
     * An id that matches none of the five entries is ignored.
     */
    private fun onShortcutClick(shortcut: ShortcutAdapter.Shortcut) {
        // Shortcuts are identified by fixed ids
        when (shortcut.id) {
            "175359ca-fada-49df-951a-871d02190614" -> {
                presenter?.onOpenVideosClick(false)
            }
            "5b03975e-b7e5-4418-aa5d-8ea3fdfea2f1" -> {
                presenter?.onShortMeditationsCardClick()
            }
            "925fddcd-b300-422c-bec5-59aaf68f1cd7" -> {
                presenter?.onOpenFundamentalsClick()
            }
            "7e690982-7c1e-49ad-9705-c4cf4ed325e8" -> {
                presenter?.onMeditationConceptsClick()
            }
            "eec9bf2e-ece4-4b47-9185-612b6562f46a" -> {
                presenter?.onIxdeTiaCardClick()
            }
        }
    }

    /**
     * Adds the fragment over the home screen in flHomeOverlay, with fades on entry and pop, and
     * puts it on the back stack under its class's simple name. Popping it back to an empty stack
     * triggers backStackListener.
     */
    private fun showFragment(fragment: Fragment) {
        activity?.let { activity ->
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out,
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                .add(R.id.flHomeOverlay, fragment)
                .addToBackStack(fragment.javaClass.simpleName)
                .commit()
        }
    }

    companion object

    /**
     * Loads the subscription, the followed objectives and the started collections. Startup, unhide
     * and an emptied back stack all call it.
     */
    private fun loadHomeData() {
        presenter?.loadSubscription()
        presenter?.loadFollowingObjectives()
        presenter?.loadStartedCollections()
    }

    /**
     * On API 23 and above it sets a white status bar with dark icons. Assigning systemUiVisibility
     * replaces any other system UI flags already set on the decor view.
     */
    private fun applyFullscreenTheme() {
        val activity = activity
        if (activity != null) {
            activity.setTheme(R.style.HomeFullscreenTheme)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.window.statusBarColor = ContextCompat.getColor(
                    activity,
                    android.R.color.white
                )
                val decorView = activity.window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * Makes the given view visible and caches its weekly meditation subviews. A null view sets all
     * three fields to null, clearing earlier bindings.
     */
    private fun bindContentViews(view: View?) {
        view?.visibility = View.VISIBLE
        summary = view?.findViewById(R.id.tvWeeklyMeditationTitle)
        progressBarDescription = view?.findViewById(R.id.pbWeeklyMeditation)
        layoutSummary = view?.findViewById(R.id.rvWeeklyMeditation)
    }

    override fun bindUpdateAppCard() {
        view?.findViewById<FrameLayout>(R.id.flUpdateAppCard)?.setOnClickListener {
            presenter?.onUpdateToNewVersionClick()
        }
    }

    override fun getHostActivity(): Activity? {
        return activity
    }

    override fun showRateDialog() {
        val fragmentManager = activity?.supportFragmentManager ?: return
        RateAppDialogEvent(RateAppDialogEvent.Origin.HOME).track()
        val dialog = DontShowAgainDialog()
        dialog.arguments = Bundle().apply {
            putBoolean("DISPLAY_DONT_WANNA_SEE_ANYMORE", false)
        }
        dialog.show(fragmentManager, DontShowAgainDialog::class.java.simpleName)
    }

    /**
     * Tries the store app first through a market intent, and checks that some activity can resolve
     * it. If none can, it opens the store's web page for the same package id. The new-task flag is
     * set only on the market intent.
     */
    override fun openStore() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.drabeza.meditation.vivo"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val activity = activity ?: return
        val activities = activity.packageManager?.queryIntentActivities(intent, 0)
        if (activities != null && activities.size > 0) {
            startActivity(intent)
        } else {
            // No store app available, fall back to the web page
            val webIntent = Intent(Intent.ACTION_VIEW)
            webIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.drabeza.meditation.vivo")
            startActivity(webIntent)
        }
    }

    /**
     * Only a successful result for request code 123 counts. The cached content state is cleared
     * before the subscription is loaded again.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            presenter?.invalidateAppContentStateCache()
            presenter?.loadSubscription()
        }
    }

    override fun showErrorLoadingList() {
        // Function is empty
    }

    override fun hideErrorList() {
        // Function is empty
    }

    override fun showEmptyState() {
        // Function is empty
    }

    override fun hideEmptyState() {
        // Function is empty
    }

    override fun clearCollections() {
        // Function is empty
    }

    override fun removeSpecialEvent(event: SpecialEvent) {
        // Function is empty
    }

    /**
     * Stores the view passed in.
     */
    fun attachNavigationView(navigationView: StateHolderView) {
        this.navigationView = navigationView
    }
}
