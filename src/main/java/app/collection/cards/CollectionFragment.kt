/*
 * Shows one collection of meditations and handles its downloads, with CollectionPresenter doing
 * the loading and calling back through the CollectionView methods here. The collection arrives
 * either serialized in the arguments or as identifiers that the presenter resolves before calling
 * showCollection. The adapter created in showCollection holds each row's download state.
 * updateSubscriptionButton reads that state again after each change to pick one of three button
 * modes, and the button click follows the same order. Lifecycle hooks reapply the theme and
 * refresh content state on resume or unhide, stop downloads on pause, and time the visit between
 * onStart and onStop for analytics.
 */
package app.collection.cards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.collection.CollectionBackClickEvent
import app.analytics.collection.CollectionButtonClickEvent
import app.analytics.collection.CollectionOpenEvent
import app.analytics.base.MeditationPlaybackEvent
import app.analytics.collection.CollectionTimeEvent
import app.analytics.events.CollectionDownloadEvent
import app.analytics.events.CollectionListEvent
import app.collection.CollectionPresenter
import app.collection.view.CollectionView
import app.core.AppContextHolder
import app.di.AppComponentFactory
import app.meditation.usecases.FetchNewContentUseCase
import network.NetworkStatus
import app.repository.CollectionsRepository
import app.repository.FileManagerRepository
import app.repository.MeditationsRepository
import app.repository.ObjectivesRepository
import app.util.displayLongSnackbar
import app.util.safeLet
import billing.BillingIntentFactory
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.view.ViewClickListener
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import java.util.concurrent.TimeUnit
import analytics.adjust.ContentAdjustEvent
import meditation.base.MeditationDownloadDialog
import meditation.base.PresenterNavFragment
import meditation.objective.ui.MeditationAdapter
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Serves as the presenter's view and receives row clicks from MeditationAdapter. It also registers
 * itself for back stack changes in onActivityCreated.
 */
class CollectionFragment : PresenterNavFragment<CollectionPresenter>(), CollectionView, MeditationAdapter.OnMeditationClickListener, FragmentManager.OnBackStackChangedListener {

    /**
     * Assigned from EXTRA_COLLECTION or by showCollection; the theme, the analytics events and the
     * dialog callbacks all read the current value.
     */
    private var collection: Collection? = null
    /**
     * Meditation to open on arrival; configure receives it together with a flag that is true only
     * when it is non-null.
     */
    private var meditationToPlay: Meditation? = null
    /**
     * Comes from the arguments or from setSubscribe. It decides whether the collection button is
     * visible and is passed to checkMeditationAccess.
     */
    private var subscribe: Boolean = false

    /**
     * Created in showCollection; before that, updateMeditations, setLocked, showNewBadge and the
     * progress callbacks reach no adapter.
     */
    private var objectiveAdapter: MeditationAdapter? = null
    /**
     * Holds the last dialog built by showDownloadDialog; the reference is kept after the dialog
     * closes, so progress and meditation updates still go to it.
     */
    private var meditationDialog: MeditationDownloadDialog? = null

    /**
     * System.nanoTime taken in onStart; onStop subtracts it to get the visible time reported in
     * CollectionTimeEvent.
     */
    private var startTimeNanos: Long = 0
    private var stopTimeNanos: Long = 0

    override fun getLayoutResId(): Int = R.layout.collection_fragment

    /**
     * Each lookup runs once, on first access, and its result is kept for the life of the fragment,
     * including a null result from an access made before the view exists.
     */
    private val recyclerView: RecyclerView? by lazy { view?.findViewById<RecyclerView?>(R.id.recycler_view) }

    private val titleView: TextView? by lazy { view?.findViewById<TextView?>(R.id.collection_title) }

    private val descriptionView: TextView? by lazy { view?.findViewById<TextView?>(R.id.collection_description) }

    private val progressBar: ProgressBar? by lazy { view?.findViewById<ProgressBar?>(R.id.progress_bar) }

    private val containerLayout: LinearLayout? by lazy { view?.findViewById<LinearLayout?>(R.id.container_layout) }

    /**
     * These dependencies come from the application's Kodein container on first use;
     * createPresenter forwards them to the presenter.
     */
    private val meditationsUseCase by lazy {
        AppApplication.kodeinInstance.direct.instance<MeditationsRepository>()
    }

    private val collectionUseCase by lazy {
        AppApplication.kodeinInstance.direct.instance<CollectionsRepository>()
    }

    private val subscriptionUseCase by lazy {
        AppApplication.kodeinInstance.direct.instance<ObjectivesRepository>()
    }

    private val favoritesUseCase by lazy {
        AppApplication.kodeinInstance.direct.instance<FileManagerRepository>()
    }

    private val contentUseCase by lazy {
        AppApplication.kodeinInstance.direct.instance<NetworkStatus>()
    }

    private val settingsUseCase by lazy {
        AppApplication.kodeinInstance.direct.instance<FetchNewContentUseCase>()
    }

    companion object {

        /** The collection button's click, as ViewClickListener dispatches it. */
        @JvmStatic
        fun onCollectionButtonClick(collection: Collection, fragment: CollectionFragment, v: View?) =
            fragment.onCollectionButtonClick(collection)

        /** The back button's click, as DispatchingClickListener dispatches it. */
        @JvmStatic
        fun handleViewClick(fragment: CollectionFragment, v: View) = fragment.handleViewClick(v)

        /**
         * Packs the arguments that onActivityCreated reads in its EXTRA_COLLECTION branch; a null
         * meditationToPlay is stored as null.
         */
        fun newInstance(
            collection: Collection,
            subscribe: Boolean,
            meditationToPlay: Meditation?,
            fromWeeklyMeditation: Boolean
        ): CollectionFragment {
            val collectionFragment = CollectionFragment()

            val args = Bundle()
            args.putSerializable("EXTRA_COLLECTION", collection)
            args.putBoolean("EXTRA_SUBSCRIBE", subscribe)
            args.putBoolean("EXTRA_FROM_WEEKLY_MEDITATION", fromWeeklyMeditation)
            args.putSerializable("EXTRA_MEDITATION_TO_PLAY", meditationToPlay)

            collectionFragment.arguments = args

            return collectionFragment
        }
    }

    /**
     * Gives the presenter this fragment as its view plus the lazily resolved dependencies; the
     * type of the last argument is inferred from the CollectionPresenter constructor.
     */
    override fun createPresenter(context: Context): CollectionPresenter {
        return CollectionPresenter(
            context,
            this,
            subscriptionUseCase,
            collectionUseCase,
            meditationsUseCase,
            favoritesUseCase,
            AppContextHolder.getUserPreferences(),
            contentUseCase,
            AppComponentFactory.appContentStateUseCase(),
            AppComponentFactory.clearAppContentStateUseCase(),
            settingsUseCase,
            AppApplication.kodeinInstance.direct.instance()
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // There are two entry forms: identifiers, which the presenter resolves through
        // loadCollectionInfo, or a serialized collection, which goes straight to configure.
        arguments?.apply {
            // EXTRA_MEDITATION_ID wins if both forms are present. Because apply is inline, each
            // `?: return` exits onActivityCreated itself, so a missing string also skips the back
            // stack listener and the back button setup below.
            if (containsKey("EXTRA_MEDITATION_ID")) {
                val objectiveId = getString("EXTRA_OBJECTIVE_ID") ?: return
                val collectionId = getString("EXTRA_COLLECTION_ID") ?: return
                val meditationId = getString("EXTRA_MEDITATION_ID") ?: return

                presenter?.loadCollectionInfo(objectiveId, collectionId, meditationId)
            } else if (containsKey("EXTRA_COLLECTION")) {
                // The non-null cast throws if the value is missing or is not a Collection.
                collection = getSerializable("EXTRA_COLLECTION") as Collection
                meditationToPlay = getSerializable("EXTRA_MEDITATION_TO_PLAY") as Meditation?
                subscribe = getBoolean("EXTRA_SUBSCRIBE")
                val fromWeeklyMeditation = getBoolean("EXTRA_FROM_WEEKLY_MEDITATION", false)

                collection?.let {
                    // The final flag is true only when a meditation to play was supplied.
                    presenter?.configure(
                        it,
                        meditationToPlay,
                        subscribe,
                        fromWeeklyMeditation,
                        meditationToPlay != null
                    )
                }
            }
        }

        // Removing before adding keeps the fragment registered only once if onActivityCreated runs
        // again.
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
        activity?.supportFragmentManager?.addOnBackStackChangedListener(this)

        // Calls the private handleViewClick directly, not the companion wrapper.
        view?.findViewById<ImageView?>(R.id.back_view)?.setOnClickListener { handleViewClick(it) }
    }

    /**
     * Back navigation happens even without a collection; only the analytics event depends on one.
     */
    private fun handleViewClick(v: View) {
        val name = collection?.name
        val id = collection?.id
        // collection is assigned from EXTRA_COLLECTION or showCollection; until then no back
        // event is tracked.
        if (name != null && id != null) {
            CollectionBackClickEvent(name, id).track()
        }

        activity?.onBackPressed()
    }

    /**
     * Order matters here. The downloading case is tested before allFilesDownloaded, so a
     * collection still downloading shows the cancel mode, and any other state falls back to play
     * all. The two active modes use lilac text on the checked background; play all uses eggplant
     * on the unchecked one.
     */
    private fun updateSubscriptionButton() {
        safeLet(context, objectiveAdapter) { context: Context, objectiveMeditationAdapter: MeditationAdapter ->
            when {
                objectiveMeditationAdapter.anyFileDownloading() && objectiveMeditationAdapter.allFilesStarted() -> {
                    view?.findViewById<TextView?>(R.id.collection_status)?.text =
                            getString(R.string.collection_downloading_text)
                    view?.findViewById<Button?>(R.id.collection_button)?.text = getString(
                        R.string.collection_cancel_download_button_text
                    )
                    view?.findViewById<Button?>(R.id.collection_button)?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.lilac
                        )
                    )
                    view?.findViewById<Button?>(R.id.collection_button)?.setBackgroundResource(R.drawable.collection_download_button_checked_bg)
                }
                objectiveMeditationAdapter.allFilesDownloaded() -> {
                    view?.findViewById<TextView?>(R.id.collection_status)?.text =
                            getString(R.string.collection_downloaded_text)
                    view?.findViewById<Button?>(R.id.collection_button)?.text =
                            getString(R.string.collection_remove_download_button_text)
                    view?.findViewById<Button?>(R.id.collection_button)?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.lilac
                        )
                    )
                    view?.findViewById<Button?>(R.id.collection_button)?.setBackgroundResource(R.drawable.collection_download_button_checked_bg)
                }
                // Play all state
                else -> {
                    // Shows the same downloaded status text as the branch above; only the button
                    // text and colours differ.
                    view?.findViewById<TextView?>(R.id.collection_status)?.text =
                            getString(R.string.collection_downloaded_text)
                    view?.findViewById<Button?>(R.id.collection_button)?.text =
                            getString(R.string.collection_play_all_button_text)
                    view?.findViewById<Button?>(R.id.collection_button)?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.eggplant
                        )
                    )
                    view?.findViewById<Button?>(R.id.collection_button)?.setBackgroundResource(R.drawable.collection_download_button_unchecked_bg)
                }
            }
        }
    }

    /**
     * Downloads stop whenever the fragment leaves the foreground; onResume only refreshes state
     * and does not restart them.
     */
    override fun onPause() {
        super.onPause()
        presenter?.stopDownloads()
    }

    /**
     * Reapplies the theme and re-queries the presenter on every return to the foreground;
     * onHiddenChanged does the same when the fragment is shown again.
     */
    override fun onResume() {
        super.onResume()
        applyCollectionTheme(collection)
        refreshData()
    }

    override fun onStart() {
        super.onStart()
        // Timing restarts on each onStart, so every start-stop pair reports its own duration.
        startTimeNanos = System.nanoTime()

        collection?.let {
            CollectionOpenEvent(it.name, it.id).track()
        }

        presenter?.trackCollectionScreen()
    }

    override fun onStop() {
        super.onStop()
        stopTimeNanos = System.nanoTime()
        // For example, a start of 5_000_000_000 ns and a stop of 12_300_000_000 ns give
        // 7_300_000_000 ns, which toSeconds truncates to 7.
        val duration = stopTimeNanos - startTimeNanos
        val durationInSeconds = TimeUnit.NANOSECONDS.toSeconds(duration)
        collection?.let {
            CollectionTimeEvent(it.name, it.id, durationInSeconds).track()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            applyCollectionTheme(collection)
            refreshData()
        }
    }

    /**
     * Content state is checked before viewed state; both run on resume and on unhide.
     */
    private fun refreshData() {
        presenter?.checkContentState()
        presenter?.refreshViewedState()
    }

    /**
     * ApplyCollectionThemeAction is itself a two-argument function, so safeLet can take it in
     * place of a lambda.
     */
    private fun applyCollectionTheme(collection: Collection?) {
        safeLet(activity, collection, ApplyCollectionThemeAction)
    }

    /**
     * The presenter's entry point for theming; it uses whatever collection the fragment holds at
     * that moment.
     */
    override fun applyTheme() {
        applyCollectionTheme(collection)
    }

    override fun showNewBadge(meditationId: String) {
        objectiveAdapter?.showNewBadge(meditationId)
    }

    /**
     * Billing starts only while the fragment is resumed. Its result returns to onActivityResult
     * under the same request code, 935.
     */
    override fun openBilling() {
        context?.let { context ->
            if (isResumed) {
                startActivityForResult(
                    BillingIntentFactory.createSubscriptionIntent(BillingActivity, context),
                    935
                )
            }
        }
    }

    override fun updateDialogMeditation(meditation: Meditation?) {
        meditationDialog?.setMeditation(meditation)
    }

    override fun setSubscribe(subscribe: Boolean) {
        this.subscribe = subscribe
    }

    /**
     * Runs only while resumed with a collection set. The container is made visible before the
     * context check, so with no context it still shows, but no progress load starts.
     */
    override fun reloadProgress() {
        collection?.let { collection ->
            if (isResumed) {
                containerLayout?.visibility = View.VISIBLE

                val context = context ?: return
                presenter?.loadCollectionProgress(context, collection)
            }
        }
    }

    /**
     * Replaces the adapter rows first so the button is recomputed from the new items.
     */
    override fun updateMeditations(meditations: List<Meditation>) {
        objectiveAdapter?.apply {
            setItems(meditations)
            updateSubscriptionButton()
        }
    }

    override fun showRecyclerView() {
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * Every snackbar anchors on the recycler view, so none appears if that view was not found.
     */
    override fun showInfoSnackbar() {
        recyclerView?.displayLongSnackbar(R.string.snackbar_message_objective_update)
    }

    override fun showErrorSnackbar() {
        recyclerView?.displayLongSnackbar(R.string.snackbar_error_load_files)
    }

    override fun showWifiOnlyWarning() {
        recyclerView?.displayLongSnackbar(R.string.snackbar_download_wifi_only)
    }

    override fun showWifiRequired() {
        recyclerView?.displayLongSnackbar(R.string.snackbar_download_needs_wifi)
    }

    override fun showDownloadAlreadyExists() {
        recyclerView?.displayLongSnackbar(R.string.snackbar_download_already_exists)
    }

    /**
     * Stores the collection and rebuilds the header, the adapter and the button. A second call
     * creates a fresh adapter and drops the state held by the previous one.
     */
    override fun showCollection(collection: Collection) {
        this.collection = collection
        applyCollectionTheme(collection)

        titleView?.text = collection.name
        descriptionView?.text = collection.description

        activity?.also { context ->
            view?.findViewById<ImageView?>(R.id.collection_image)?.also { imageView ->
                val style = ObjectiveStyle.fromId(collection.objectiveId, context)

                imageView.setBackgroundColor(ContextCompat.getColor(context, style.color))

                // Two styles get a fixed symbol, centred. Every other style uses its home section
                // texture, cropped to fill; if that texture is null, no image is set, but the
                // scale type still changes.
                val (drawable, scaleType) = when (style) {
                    ObjectiveStyle.FUNDAMENTALS -> Pair(
                        R.drawable.ic_symbol_fund_dashboard, ImageView.ScaleType.CENTER
                    )
                    ObjectiveStyle.FAKE_SHORT_MEDITATIONS -> Pair(
                        R.drawable.ic_symbol_atma_dashboard, ImageView.ScaleType.CENTER
                    )
                    else -> Pair(
                        style.atmaHomeSection?.collectionHeaderTexture,
                        ImageView.ScaleType.CENTER_CROP
                    )
                }

                drawable?.let { imageView.setImageResource(it) }
                imageView.scaleType = scaleType
            }
        }

        // The adapter gets the subscribe value current at this point; a later setSubscribe does
        // not reach it.
        objectiveAdapter = MeditationAdapter(this, subscribe, true)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = objectiveAdapter
        recyclerView?.isNestedScrollingEnabled = false

        // INVISIBLE rather than GONE keeps the button's space in the layout when subscribe is
        // false.
        view?.findViewById<Button?>(R.id.collection_button)?.visibility =
                if (subscribe) View.VISIBLE else View.INVISIBLE
        view?.findViewById<Button?>(R.id.collection_button)
            ?.setOnClickListener(ViewClickListener(collection, this))
    }

    /**
     * Follows the same state order as updateSubscriptionButton, so the action matches the label.
     * Cancel and remove each ask for confirmation and then call checkCollectionDownloads; play all
     * starts downloading every adapter item.
     */
    private fun onCollectionButtonClick(collection: Collection) {
        CollectionButtonClickEvent(collection.name, collection.id).track()

        CollectionDownloadEvent(collection.name, 0).track()

        // The state is read from the adapter at click time, not from the button's current text.
        objectiveAdapter?.apply {
            when {
                allFilesStarted() && anyFileDownloading() -> activity?.let { activity ->
                    AlertDialog
                        .Builder(activity)
                        .setTitle(R.string.dialog_cancel_collection_download_title)
                        .setMessage(R.string.dialog_cancel_collection_download_description)
                        .setPositiveButton(R.string.dialog_cancel_collection_download_ok) { dialog, _ ->
                            safeLet(context, this@CollectionFragment.collection) { safeContext: Context, safeCollection: Collection ->
                                presenter?.checkCollectionDownloads(safeContext, safeCollection)
                            }
                            dialog.dismiss()
                        }
                        .setNegativeButton(R.string.dialog_cancel_collection_download_cancel, null)
                        .show()
                }
                allFilesDownloaded() -> activity?.let { activity ->
                    AlertDialog
                        .Builder(activity)
                        .setTitle(R.string.dialog_remove_collection_download_title)
                        .setMessage(R.string.dialog_remove_collection_download_description)
                        .setPositiveButton(R.string.dialog_remove_collection_download_ok) { dialog, _ ->
                            safeLet(context, this@CollectionFragment.collection) { safeContext: Context, safeCollection: Collection ->
                                presenter?.checkCollectionDownloads(safeContext, safeCollection)
                            }
                            dialog.dismiss()
                        }
                        .setNegativeButton(R.string.dialog_remove_collection_download_cancel, null)
                        .show()
                }
                else -> context?.let { context ->
                    presenter?.downloadMeditations(context, items)
                    // Recomputes the button from the adapter at once; later progress callbacks
                    // recompute it again through updateDownloadState.
                    updateSubscriptionButton()
                }
            }
        }
    }

    /**
     * Colours the label with the objective's style colour and reveals it; without an activity the
     * label stays as laid out.
     */
    override fun showObjectiveLabel(objectiveId: String) {
        val context = activity ?: return
        val style = ObjectiveStyle.fromId(objectiveId, context)
        view?.findViewById<TextView?>(R.id.collection_objective_label)
            ?.setTextColor(ContextCompat.getColor(context, style.color))
        view?.findViewById<TextView?>(R.id.collection_objective_label)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    /**
     * Builds a new dialog on every call and keeps it in meditationDialog so later progress and
     * meditation updates reach it. Nothing happens until an adapter exists.
     */
    override fun showDownloadDialog(selectedMeditation: Meditation?, durations: List<Int>) {
        val activity = activity ?: return
        objectiveAdapter ?: return

        // Slots the list does not cover fall back to 10 + index * 10. For example, durations [5,
        // 15] give 5, 15 and 10 + 2 * 10 = 30.
        fun defaultIfNotFound(index: Int) = if (index in 0..durations.lastIndex) {
            durations[index]
        } else {
            10 + (index * 10)
        }

        meditationDialog = MeditationDownloadDialog(
            activity,
            selectedMeditation,
            defaultIfNotFound(0),
            defaultIfNotFound(1),
            defaultIfNotFound(2),
            object : MeditationDownloadDialog.DownloadDialogListener {
                override fun onDurationSelected(
                    meditation: Meditation,
                    file: File,
                    duration: Duration
                ) {
                    presenter?.playFile(meditation, file, duration)
                }

                override fun onRemoveDownload(meditation: Meditation?) {
                    // With a meditation, it reloads that meditation's downloads for all three
                    // durations; with null, it rechecks the whole collection. The elvis branch
                    // also runs when the inner block yields null, which happens when context or
                    // presenter is null.
                    meditation?.let { m ->
                        context?.let { c ->
                            presenter?.loadMeditationDownloads(c, m, Duration.SHORT)
                            presenter?.loadMeditationDownloads(c, m, Duration.MEDIUM)
                            presenter?.loadMeditationDownloads(c, m, Duration.LONG)
                        }
                    } ?: safeLet(context, collection) { safeContext: Context, safeCollection: Collection ->
                        presenter?.checkCollectionDownloads(safeContext, safeCollection)
                    }
                }

                override fun onDurationDownload(duration: Duration) {
                    // do nothing
                }
            },
            favoritesUseCase
        ).also {
            it.create().window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.show()
        }
    }


    /**
     * Progress is applied only while resumed, so updates that arrive in any other state are
     * dropped. The adapter and the dialog get the same values, and the button is recomputed last
     * because it reads the adapter's updated state.
     */
    override fun updateDownloadState(
        path: String,
        duration: Duration,
        percentage: Long,
        started: Boolean,
        size: Int,
        finished: Boolean,
        updatedPosition: Int,
        meditationsSize: Int
    ) {
        if (isResumed) {
            objectiveAdapter?.updateDownloadState(
                path,
                duration,
                percentage,
                started,
                finished,
                updatedPosition,
                meditationsSize
            )
            meditationDialog?.updateDownloadState(
                path,
                duration,
                percentage,
                started,
                finished,
                updatedPosition,
                meditationsSize
            )

            updateSubscriptionButton()
        }
    }

    /**
     * Unregisters before super.onDetach, while the activity is still reachable.
     */
    override fun onDetach() {
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)

        super.onDetach()
    }

    /**
     * Tracks the click, then hands the access decision to the presenter together with the current
     * subscribe flag.
     */
    override fun onMeditationClick(meditation: Meditation) {
        ContentAdjustEvent(meditation.name, 0).track()

        CollectionListEvent(meditation.collectionTitle, meditation.name, 0).track()
        presenter?.checkMeditationAccess(meditation, subscribe)
    }

    override fun onBackStackChanged() {

    }

    /**
     * Only a successful return under request code 935 clears the cached app content state and then
     * rechecks it; other results change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 935 && resultCode == Activity.RESULT_OK) {
            presenter?.invalidateAppContentStateCache()
            presenter?.checkContentState()
        }
    }

    override fun setLocked(locked: Boolean) {
        objectiveAdapter?.setLocked(locked)
    }

    override fun showToastMessage() {
        Toast.makeText(context, getString(R.string.locked_meditation_toast), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Confirming calls activateSubscription and closes the dialog; the negative button only closes
     * it.
     */
    override fun showSubscriptionDialog() {
        activity?.also {
            AlertDialog.Builder(it)
                .setTitle(R.string.dialog_schedule_subscription_popup_title)
                .setMessage(R.string.dialog_schedule_subscription_popup_description)
                .setPositiveButton(R.string.dialog_schedule_subscription_popup_ok) { dialog, _ ->
                    presenter?.activateSubscription()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.dialog_schedule_subscription_popup_cancel, null)
                .show()
        }
    }

    /**
     * The collection is recorded as started before the context check, so the record is made even
     * when no player activity is launched.
     */
    override fun openPlayer(meditation: Meditation, file: File, objective: Objective?) {
        collection?.let { presenter?.addStartedCollection(it) }

        val context = context ?: return
        startActivity(
            PlayerActivity.createIntent(
                context,
                meditation,
                file,
                objective,
                MeditationPlaybackEvent.ContentType.MEDITATION
            )
        )
    }

    /**
     * Null until a collection arrives through EXTRA_COLLECTION or showCollection.
     */
    val collectionId: String?
        get() = collection?.id

    /**
     * Null under the same rule as collectionId.
     */
    val collectionName: String?
        get() = collection?.name
}
