/*
 * Shows one objective's screen. onActivityCreated reads the objective and a subscription flag from
 * the fragment arguments, builds three lists (horizontal collections, horizontal SOS meditations,
 * vertical populars) and starts the presenter with the objective. The presenter gets its three
 * dependencies from lazy Kodein lookups and calls the MeditationView methods here to fill the
 * adapters, hide progress bars and open dialogs or other screens. List and dialog callbacks go
 * back to objectivePresenter, which may answer with showMeditationWithTags, showPlayer or
 * showMeditationFile. Lifecycle hooks re-apply the light status bar, reload subscription state and
 * time the visit from onStart to onStop.
 */
package objective

import org.kodein.di.DKodein
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.direct

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.base.MeditationPlaybackEvent
import app.collection.cards.CollectionAdapter
import app.collection.cards.CollectionFragment
import app.di.AppComponentFactory
import app.util.safeLet
import app.repository.FileManagerRepository
import app.repository.MeditationsRepository
import app.meditation.usecases.FetchNewContentUseCase
import app.objective.presenter.ObjectivePresenter
import analytics.adjust.ContentAdjustEvent
import analytics.objective.ObjectiveScreenEvent
import analytics.objective.ObjectiveTapEvent
import analytics.objective.ObjectiveTimeEvent
import billing.createSubscriptionIntent
import meditation.base.MeditationDownloadDialog
import meditation.base.PresenterNavFragment
import meditation.objective.ui.MeditationAdapter
import meditation.objective.ui.SosAdapter
import meditation.view.MeditationView
import network.NetworkStatus
import com.google.android.material.snackbar.Snackbar
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseScreenEvent
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import kotlinx.android.synthetic.main.fragment_objective.*
import java.util.concurrent.TimeUnit

/**
 * Acts as the presenter's view and as the meditation click target. It registers itself as a
 * back-stack listener in onActivityCreated and removes itself in onDetach.
 */
class ObjectiveFragment : PresenterNavFragment<BasePresenter2>(), MeditationView,
    MeditationAdapter.OnMeditationClickListener,
    FragmentManager.OnBackStackChangedListener {

    /**
     * Null until onActivityCreated finds both extras. The parameter of showMeditations has the
     * same name, so that method reaches this field through this.populars.
     */
    private var populars: MeditationAdapter? = null
    private var sosAdapter: SosAdapter? = null
    /**
     * Assigned only from the EXTRA_OBJECTIVE argument in onActivityCreated. Every later use goes
     * through a null-safe call, so without the argument those paths do nothing.
     */
    var objective: Objective? = null
        private set
    /**
     * Copied once from EXTRA_SUBSCRIBE. It is handed to the adapters when they are built, to the
     * presenter on each click and to CollectionFragment. Nothing shown here updates it after
     * loadSubscription runs.
     */
    private var subscribed: Boolean = false
    /**
     * Holds the most recent download dialog. Each showMeditationWithTags call replaces it, and it
     * is never cleared, so showPlayer and showMeditationDetail keep updating the last dialog even
     * after it has been dismissed.
     */
    private var playerDialog: MeditationDownloadDialog? = null
    private var collectionsAdapter: CollectionAdapter? = null

    /**
     * Each of these lazies resolves its type once, on the first read of value, from the
     * application's direct Kodein container. The anonymous TypeReference subclass keeps the
     * generic type at runtime. The result is cast to a nullable type, so the callers check it for
     * null.
     */
    private val fetchNewContentUseCaseLazy = lazy {
        val resolver = AppApplication.kodeinInstance.direct as DKodein
        val ref: TypeReference<FetchNewContentUseCase> = object : TypeReference<FetchNewContentUseCase>() {}
        resolver.Instance(TT(ref), null) as FetchNewContentUseCase?
    }
    private val meditationsRepositoryLazy = lazy {
        val resolver = AppApplication.kodeinInstance.direct as DKodein
        val ref: TypeReference<MeditationsRepository> = object : TypeReference<MeditationsRepository>() {}
        resolver.Instance(TT(ref), null) as MeditationsRepository?
    }
    private val networkStatusLazy = lazy {
        val resolver = AppApplication.kodeinInstance.direct as DKodein
        val ref: TypeReference<NetworkStatus> = object : TypeReference<NetworkStatus>() {}
        resolver.Instance(TT(ref), null) as NetworkStatus?
    }
    private val fileManagerRepositoryLazy = lazy {
        val resolver = AppApplication.kodeinInstance.direct as DKodein
        val ref: TypeReference<FileManagerRepository> = object : TypeReference<FileManagerRepository>() {}
        resolver.Instance(TT(ref), null) as FileManagerRepository?
    }
    /**
     * Reading this property triggers the lookup on first use and returns the same instance after
     * that.
     */
    val fetchNewContentUseCase: FetchNewContentUseCase?
        get() = fetchNewContentUseCaseLazy.value
    /**
     * Null when no presenter exists yet. The cast throws if presenter holds a different non-null
     * type.
     */
    val objectivePresenter get() = presenter as ObjectivePresenter?
    private var startTimeNanos: Long = 0L
    private var stopTimeNanos: Long = 0L


    override fun getLayoutResId(): Int = R.layout.fragment_objective
    /**
     * The tap event is sent only when the objective and its name and id are all present. The back
     * press happens in every case.
     */
    private fun backButtonWasClicked(v: View) {
        if (objective != null && objective?.name != null && objective?.id != null) {
            ObjectiveTapEvent(objective!!.name!!, objective!!.id!!).track()
        }
        activity?.onBackPressed()
    }

    val isSubscribed: Boolean
        get() = subscribed

    /**
     * Null until the objective argument has been read.
     */
    val objectiveId: String?
        get() = objective?.id

    val objectiveName: String?
        get() = objective?.name

    /**
     * Runs from the positive button of showMeditationDuration. The started flag is cleared before
     * the download request is made, and then the dialog is closed.
     */
    private fun onSubscribeConfirmed(
        meditation: Meditation,
        duration: Duration,
        dialog: DialogInterface,
        i: Int
    ) {
        objectivePresenter?.clearStartedFlag()
        objectivePresenter?.handleDownloadAction(meditation, duration)
        dialog.dismiss()
    }

    /**
     * This changes the shared activity window. For that reason it runs again whenever this screen
     * returns: on resume, when it is unhidden, and in refreshCollections.
     */
    private fun applyStatusBarTheme() {
        activity?.let { activity ->
            activity.setTheme(R.style.StatusBarLightTheme)
            // Dark status-bar icons need API 23. On older versions only the theme is set, and the
            // bar color stays unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.window.statusBarColor = ContextCompat.getColor(activity, android.R.color.white)
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * Passes false where the first load in onActivityCreated passes true. When objective is null,
     * only the theme is re-applied.
     */
    override fun refreshCollections() {
        applyStatusBarTheme()
        objective?.let {
            objectivePresenter?.loadCollectionsStatus(it.collections, false)
            objectivePresenter?.refreshMeditations()
        }
    }

    override fun hideSosTitle() {
        tvSos?.visibility = View.GONE
    }

    /**
     * The snackbar needs a view to attach to, so nothing is shown when rvPopulars is missing.
     */
    override fun showEmptyMessage() {
        rvPopulars?.let {
            Snackbar.make(it, R.string.error_no_connection, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun showPopulars() {
        rvPopulars?.visibility = View.VISIBLE
    }

    /**
     * Reading the three lazies here performs their lookups. If any of them is null, or the factory
     * returns null, this throws instead of returning a presenter.
     */
    override fun createPresenter(context: Context): BasePresenter2 {
        val fileManagerRepository = fileManagerRepositoryLazy.value
        val meditationsRepository = meditationsRepositoryLazy.value
        val networkStatus = networkStatusLazy.value
        return (if (fileManagerRepository != null && meditationsRepository != null && networkStatus != null) {
            ObjectivePresenterFactory(this, context).invoke(
                fileManagerRepository,
                meditationsRepository,
                networkStatus
            )
        } else {
            null
        }) ?: throw Throwable("Null dependencies")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val args = arguments
        // Setup runs only when both "EXTRA_OBJECTIVE" and "EXTRA_SUBSCRIBE" are present. Without
        // them, objective stays null, no adapters are attached, and the lifecycle events and
        // refreshCollections do nothing.
        if (args != null && args.containsKey("EXTRA_OBJECTIVE")
            && args.containsKey("EXTRA_SUBSCRIBE")) {
            // The cast is not null-safe. A key that is present but holds null or another type
            // throws here.
            objective = args.getSerializable("EXTRA_OBJECTIVE") as Objective
            subscribed = args.getBoolean("EXTRA_SUBSCRIBE")
            objective?.let {
                applyStatusBarTheme()
                // This adapter's dependencies come from AppComponentFactory, not from the Kodein
                // lookups used for the presenter.
                collectionsAdapter = CollectionAdapter(
                    AppComponentFactory.appContentStateUseCase(),
                    AppComponentFactory.meditationCollectionCounter()
                )
                rvCollections?.layoutManager = LinearLayoutManager(
                    activity,
                    LinearLayoutManager.HORIZONTAL, false
                )
                rvCollections?.adapter = collectionsAdapter
                collectionsAdapter?.setOnItemClickListener(CollectionSelectionListener(this))
                // Collection status is requested before the popular and SOS adapters exist. Its
                // callbacks only touch collectionsAdapter, which is already attached.
                objective?.let { current ->
                    objectivePresenter?.loadCollectionsStatus(
                        current.collections,
                        true
                    )
                }
                // The subscription flag is fixed when the adapter is built. The empty list shows
                // nothing until showMeditations supplies items.
                populars = MeditationAdapter(this, isSubscribed)
                val layout = LinearLayoutManager(context)
                rvPopulars?.layoutManager = layout
                rvPopulars?.adapter = populars
                rvPopulars?.isNestedScrollingEnabled = false
                populars?.setItems(ArrayList())
                objective?.let { current -> sosAdapter = SosAdapter(current, isSubscribed) }
                val layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL, false
                )
                rvSOS?.layoutManager = layoutManager
                rvSOS?.adapter = sosAdapter
                sosAdapter?.setOnItemClickListener(MeditationSelectionListener(this))
                safeLet(activity, objective, ObjectiveViewBinder(this))
                // start runs after every adapter is attached. The view callbacks use null-safe
                // calls, so data delivered to an adapter that was not yet built would be dropped
                // without notice.
                objectivePresenter?.start(it)
            }
        }

        // Removing the listener before adding it keeps a single registration if onActivityCreated
        // runs more than once for this instance.
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
        activity?.supportFragmentManager?.addOnBackStackChangedListener(this)

        // The back button is wired even when the arguments are missing.
        backButton?.setOnClickListener { backButtonWasClicked(it) }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the billing flow started in showRetry counts. The cache is
        // invalidated first so that loadSubscription does not read the old state.
        if (requestCode == BILLING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            objectivePresenter?.invalidateAppContentStateCache()
            objectivePresenter?.loadSubscription()
        }
    }

    override fun onDetach() {
        activity?.supportFragmentManager?.let {
            // Removes the registration made in onActivityCreated.
            it.removeOnBackStackChangedListener(this)
        } ?: return
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Acts only when the fragment becomes visible again. Hiding it does nothing beyond the
        // super call.
        if (!hidden) {
            applyStatusBarTheme()
            objectivePresenter?.loadSubscription()
        }
    }

    override fun onResume() {
        super.onResume()
        applyStatusBarTheme()
        objectivePresenter?.loadSubscription()
        // Meditations are refreshed on every resume, including the first one after setup.
        objectivePresenter?.refreshMeditations()
    }

    override fun onStart() {
        super.onStart()
        // Marks the start of the visit. The screen events that follow are sent only when an
        // objective is set.
        startTimeNanos = System.nanoTime()
        objective?.let { ObjectiveScreenEvent(it.name, it.id).track() }
        objective?.let { ContentAdjustEvent(it.name, 9).track() }
        objective?.let { FirebaseScreenEvent("vivomeditacao:objetivo-" + it.name.lowercaseReplaceSpacesWithDash()).track() }
    }

    override fun onStop() {
        super.onStop()
        // Elapsed time is truncated to whole seconds. For example, a start of 1,000,000,000 ns and
        // a stop of 46,500,000,000 ns gives 45,500,000,000 ns, which is reported as 45.
        stopTimeNanos = System.nanoTime()
        objective?.let { ObjectiveTimeEvent(it.name,
            it.id, TimeUnit.NANOSECONDS.toSeconds(stopTimeNanos - startTimeNanos)).track() }
    }

    /**
     * The title text is always black, and the background takes the color that ObjectiveStyle maps
     * from the id. The tint applies only when the background is a GradientDrawable; any other
     * drawable is left as it is.
     */
    override fun showTitle(objectiveId: String) {
        activity?.let {
            val hexNoAlcheTitleColor = ContextCompat.getColor(it, R.color.black)
            tvTitle?.visibility = View.VISIBLE
            tvTitle?.setTextColor(hexNoAlcheTitleColor)
            val color = ContextCompat.getColor(it, ObjectiveStyle.fromId(objectiveId, it).color)
            val background = tvTitle?.background

            if (background is GradientDrawable) {
                background.setColor(color)
            }
        }
    }

    override fun showCollections(relatedCollections: List<Collection>) {
        collectionsAdapter?.setItems(relatedCollections)
    }

    /**
     * Replaces one collection in place, unlike showCollections, which swaps the whole list.
     */
    override fun showCollection(collection: Collection) {
        collectionsAdapter?.replaceCollection(collection)
    }

    override fun showMeditationHeader(sos: Meditation) {
        sosAdapter?.setHeader(sos)
    }

    override fun showMeditations(
        populars: List<Meditation>
    ) {
        // An empty list leaves the adapter's previous items in place.
        if (populars.isNotEmpty()) {
            this.populars?.setItems(populars)
            tvError?.visibility = View.VISIBLE
        } else {
            tvError?.visibility = View.GONE
        }
    }

    override fun onMeditationClick(meditation: Meditation) {
        // Sends the subscription flag captured at setup, not a freshly loaded one.
        objectivePresenter?.onMeditationClicked(meditation, subscribed)
    }

    override fun showMeditationDetail(meditation: Meditation?) {
        playerDialog?.setMeditation(meditation)
    }

    override fun showCollectionSummary(collection: Collection) {
        collectionsAdapter?.setCollection(collection)
    }

    /**
     * Uses the same argument keys that CollectionFragment reads. It has no weekly origin and no
     * meditation queued to play. The cast throws if the host activity is not a NavigationActivity.
     */
    override fun showCollectionDetail(collection: Collection) {
        val subscribed = subscribed
        val fragment: Fragment = CollectionFragment()
        val bundle = Bundle()
        bundle.putSerializable("EXTRA_COLLECTION", collection)
        bundle.putBoolean("EXTRA_SUBSCRIBE", subscribed)
        bundle.putBoolean("EXTRA_FROM_WEEKLY_MEDITATION", false)
        bundle.putSerializable("EXTRA_MEDITATION_TO_PLAY", null)
        fragment.arguments = bundle
        (activity as NavigationActivity?)?.addFragment(fragment)
    }

    override fun showMeditationDuration(
        meditation: Meditation,
        duration: Duration
    ) {
        // This cast is not null-safe, so calling it while detached throws. A null listener on the
        // negative button still closes the dialog.
        AlertDialog.Builder(activity as NavigationActivity)
            .setTitle(R.string.download_popup_title)
            .setMessage(R.string.download_popup_description)
            .setPositiveButton(R.string.download_popup_positive_button) { dialog, i ->
                onSubscribeConfirmed(
                    meditation,
                    duration,
                    dialog,
                    i
                )
            }
            .setNegativeButton(R.string.download_popup_negative_button, null)
            .show()
    }

    /**
     * The billing result comes back to onActivityResult under BILLING_REQUEST_CODE. Nothing
     * happens when the fragment has no context.
     */
    override fun showRetry() {
        context?.let {
            startActivityForResult(
                createSubscriptionIntent(BillingActivity.Companion, it),
                BILLING_REQUEST_CODE
            )
        }
    }

    override fun showMeditationWithTags(meditation: Meditation, meditationDurations: List<Int>) {
        activity?.let { activity ->
            // Falls back to 10, 20 and 30 when the list has fewer durations
            val shortDuration = meditationDurations.getOrElse(0) { 10 }
            // For example, the durations [5, 15] give 5, 15 and 30.
            val mediumDuration = meditationDurations.getOrElse(1) { 20 }
            val longDuration = meditationDurations.getOrElse(2) { 30 }
            val dialog = MeditationDownloadDialog(
                activity,
                meditation,
                shortDuration,
                mediumDuration,
                longDuration,
                object : MeditationDownloadDialog.DownloadDialogListener {
                    override fun onDurationSelected(meditation: Meditation, file: File, duration: Duration) {
                        // The chosen file and duration go straight to the presenter, which decides
                        // whether to play or download.
                        objectivePresenter?.playOrDownload(meditation, file, duration)
                    }

                    override fun onRemoveDownload(meditation: Meditation?) {
                        // The downloads of all three durations are removed, one after another, for
                        // the same meditation.
                        safeLet(context, meditation) { safeContext: Context, safeMeditation: Meditation ->
                            objectivePresenter?.prepareMeditationFile(safeContext, safeMeditation, Duration.SHORT)
                            objectivePresenter?.prepareMeditationFile(safeContext, safeMeditation, Duration.MEDIUM)
                            objectivePresenter?.prepareMeditationFile(safeContext, safeMeditation, Duration.LONG)
                        }
                    }

                    override fun onDurationDownload(duration: Duration) {
                    }
                },
                fileManagerRepositoryLazy.value!!
            )
            playerDialog = dialog
            // create() builds the window so its background can be made transparent before show
            // displays the dialog.
            dialog.create().window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            playerDialog?.show()
        }
    }

    override fun showPlayer(
        isSos: Boolean,
        path: String,
        duration: Duration,
        downloadProgress: Long,
        isFileDownloaded: Boolean,
        totalProgress: Int,
        isDownloadRequested: Boolean,
        objectiveVisibility: Int,
        collectionVisibility: Int
    ) {
        // The dialog is always updated. Exactly one of the two adapters is updated, chosen by
        // isSos.
        playerDialog?.updateDownloadState(
            path,
            duration,
            downloadProgress,
            isFileDownloaded,
            isDownloadRequested,
            objectiveVisibility,
            collectionVisibility
        )
        if (isSos) {
            sosAdapter?.updateDownloadState(
                path,
                duration,
                downloadProgress,
                isFileDownloaded,
                isDownloadRequested,
                objectiveVisibility,
                collectionVisibility
            )
        } else {
            populars?.updateDownloadState(
                path,
                duration,
                downloadProgress,
                isFileDownloaded,
                isDownloadRequested,
                objectiveVisibility,
                collectionVisibility
            )
        }
    }

    override fun hideSosProgress() {
        pbSos?.visibility = View.GONE
    }

    override fun hideCollectionsProgress() {
        collection_progress.visibility = View.GONE
    }

    override fun hidePopularsProgress() {
        pbPopulars?.visibility = View.GONE
    }

    override fun showNoConnection() {
        tvError?.visibility = View.GONE
        Snackbar.make(rvPopulars!!, R.string.error_no_connection, Snackbar.LENGTH_LONG).show()
    }

    override fun showEmptyState() {
        Toast.makeText(context, getString(R.string.empty_state_my_meditations), Toast.LENGTH_SHORT).show()
    }

    /**
     * The same flag sets the locked state of both meditation adapters and triggers a redraw of
     * every collection card.
     */
    override fun setFavoriteState(isFavorite: Boolean) {
        collectionsAdapter?.notifyDataSetChanged()
        sosAdapter?.setLocked(isFavorite)
        populars?.setLocked(isFavorite)
    }

    override fun finishScreen() {
        // Only shows a message. The screen stays open.
        rvPopulars?.let {
            Snackbar.make(it, R.string.error_no_more_meditation, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun showMeditationFile(meditation: Meditation, file: File) {
        // map is used only for its side effect. Each of the objective's collections whose id
        // equals the meditation's collectionId is marked as started, and an empty collectionId
        // marks none.
        objective?.collections?.let { collections ->
            collections.map {
                if(meditation.collectionId.isNotEmpty()) {
                    if(meditation.collectionId == it.id)
                        objectivePresenter?.addCollectionToStarted(it)
                }
            }
        }

        activity?.let {
            // The objective goes into the player intent along with the meditation and its file.
            val intent = PlayerActivity.createIntent(
                it, meditation, file, objective,
                MeditationPlaybackEvent.ContentType.MEDITATION
            )
            startActivity(intent)
        }
    }

    override fun onBackStackChanged() {
    }

    override fun showMessage(collectionId: String) {
        // Shows the badge on the card whose id matches. The new-content flag is set separately by
        // showSubtitle.
        collectionsAdapter?.showBadgeVisible(collectionId)
    }

    override fun showSubtitle(collectionId: String) {
        collectionsAdapter?.showNewContentFlag(collectionId)
    }

    companion object {
        /** The back button's click, as DispatchingClickListener dispatches it. */
        @JvmStatic
        fun onBackClicked(fragment: ObjectiveFragment, v: View) = fragment.backButtonWasClicked(v)

        /**
         * Shared by showRetry, which starts the billing flow, and onActivityResult, which checks
         * for it.
         */
        private const val BILLING_REQUEST_CODE = 935

    }

}
