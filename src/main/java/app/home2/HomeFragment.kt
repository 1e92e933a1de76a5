/*
 * Builds a SearchPresenter from Kodein-resolved dependencies and acts as its view, filling a tag
 * strip, a collection row and a meditation list, and switching between the progress, empty and
 * content panes. Tag taps reach selectTag through TagClickHandler, which marks the tag and starts
 * a search. Collection taps go through CollectionClickHandler. Meditation taps are handed to the
 * presenter, and setMeditationDurations opens a duration dialog whose choices go back to the
 * presenter. The three adapters are lateinit and built in onViewCreated, so view callbacks that
 * touch them must not run before it. premiumUser is shared state set by setProgressVisible and
 * read by the handlers and presenter calls.
 */
package app.home2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.base.MeditationPlaybackEvent
import app.collection.cards.CollectionAdapter
import app.core.AppContextHolder
import app.di.AppComponentFactory
import app.logging.Logger
import app.meditation.ui.MeditationScreenView
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.ClearAppContentStateUseCase
import app.meditation.usecases.FetchCollectionsUseCase
import app.meditation.usecases.SearchMeditationsWithDurationUseCase
import app.repository.FileManagerRepository
import app.repository.ObjectivesRepository
import app.repository.SettingsRepository
import app.search.presenter.SearchPresenter
import app.util.safeLet
import app.home2.filter.TagFilterController

import billing.BillingIntentFactory

import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.data.model.TagData
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity

import meditation.base.MeditationDownloadDialog
import meditation.base.PresenterNavFragment
import meditation.objective.ui.MeditationAdapter

import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Fragment que representa a Home da aplicação.
 * Responsável por gerenciar a interface de usuário da tela inicial, exibindo coleções, meditações e tags.
 */
class  HomeFragment : PresenterNavFragment<BasePresenter2>(),
  MeditationScreenView,
  MeditationAdapter.OnMeditationClickListener {

  /**
   * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException, as
   * it would for the other two adapters.
   */
  private lateinit var  tagsAdapter      : TagFilterController
  private lateinit var  collectionAdapter   : CollectionAdapter
  private lateinit var  meditationsAdapter: MeditationAdapter
  /**
   * Internal so CollectionClickHandler can read it; updated by setProgressVisible and passed into
   * presenter calls and into MeditationAdapter at construction.
   */
  internal  var  premiumUser:Boolean = false
  /**
   * Cleared just before the player is launched so onPause leaves the home state hidden; onResume
   * sets it back to true.
   */
  private var navigationVisible : Boolean = true
  /**
   * Holds the most recent duration dialog so showMeditationDetails and startPlayer can update it.
   */
  private var durationDialog : MeditationDownloadDialog? = null

  /**
   * Resolves the FileManagerRepository once, on first use, and reuses it for every
   * MeditationDownloadDialog.
   */
  private val lazyEventTracker = lazy {
    AppApplication.kodeinInstance.direct.instance<FileManagerRepository>()
  }

  /**
   * When presenter is null, the cast yields null and every searchPresenter()?. call is skipped.
   */
  private fun searchPresenter(): SearchPresenter? = presenter as SearchPresenter?

  internal fun selectTag(tag: TagData.TagDataObject) {
    // Marks the matching tag as selected; the adapter is only refreshed when the tag was found
    val adapter = tagsAdapter.getData().find { tag.name == it.name }?.let {
      // indexOf finds the same element that find returned, so this sets selected on that list
      // entry.
      tagsAdapter.getData()[tagsAdapter.getData().indexOf(it)].selected = true
      tagsAdapter
    }

    // Example: with tags A, B and C and a tap on B, B stays selected and A and C are cleared; if
    // the tag is not in the list, nothing changes, but the search below still runs.
    adapter?.run {
      getData().forEach { t ->
        if (t.name != tag.name) t.selected = false
      }
    }
    adapter?.notifyDataSetChanged()

    val name = tag.name
    // Shows progress and hides both panes until the presenter answers through showCollections or
    // showEmptyState.
    requireView().apply {
      findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
      findViewById<View>(R.id.emptyScroll)?.visibility = View.GONE
      findViewById<NestedScrollView>(R.id.contentScroll)?.visibility = View.GONE
    }
    // A tag with a null name searches for the empty string.
    searchPresenter()?.search(name ?: "")
  }

  override fun showMeditationList(meditations: List<Meditation>) {
    meditationsAdapter.setItems(meditations)
  }

  /**
   * Passes this fragment as the presenter's view, so the presenter's results arrive through the
   * overrides below.
   */
  override fun createPresenter(context: Context): BasePresenter2 {

    val objectivesRep = AppApplication.kodeinInstance.direct.instance<ObjectivesRepository>()
    val settingsRep = AppApplication.kodeinInstance.direct.instance<SettingsRepository>()
    val preferencesRep = AppContextHolder.getUserPreferences()
    val fileManagerRep = AppApplication.kodeinInstance.direct.instance<FileManagerRepository>()
    val searchMeditationsWithDurationUseCase = AppApplication.kodeinInstance.direct.instance<SearchMeditationsWithDurationUseCase>()
    val fetchCollectionsUseCase = AppApplication.kodeinInstance.direct.instance<FetchCollectionsUseCase>()
    val appContentStateUseCase = AppApplication.kodeinInstance.direct.instance<AppContentStateUseCase>()
    val clearAppContentStateUseCase = AppApplication.kodeinInstance.direct.instance<ClearAppContentStateUseCase>()
    val logger = AppApplication.kodeinInstance.direct.instance<Logger>()

    return SearchPresenter(objectivesRep,
        settingsRep,
        preferencesRep,
        fileManagerRep,
        this,
        searchMeditationsWithDurationUseCase,
        fetchCollectionsUseCase,
        appContentStateUseCase,
        clearAppContentStateUseCase,
        logger)
  }

  /**
   * Stores the premium flag, relocks the meditation items and redraws the collection cards, which
   * read the flag through the adapters.
   */
  override fun setProgressVisible(premiumUser: Boolean) {
    this.premiumUser = premiumUser
    meditationsAdapter.setLocked(premiumUser)
    collectionAdapter.notifyDataSetChanged()
  }

  /**
   * Example: with no collections and three meditations, the content pane is visible, the
   * collections section is gone and the meditations section is shown. When both lists are empty,
   * the content, empty and progress views are all hidden.
   */
  override fun showCollections(collections: List<Collection>, meditations: List<Meditation>) {
    collectionAdapter.setItems(collections)
    meditationsAdapter.setItems(meditations)

    requireView().apply {
      findViewById<View>(R.id.emptyScroll)?.visibility = View.GONE
      findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE

      if (collections.isEmpty() && meditations.isEmpty()) {
        findViewById<NestedScrollView>(R.id.contentScroll)?.visibility = View.GONE
      } else {
        findViewById<NestedScrollView>(R.id.contentScroll)?.visibility = View.VISIBLE
        if (collections.isEmpty()) {
          findViewById<LinearLayout>(R.id.collectionsLayout)?.visibility = View.GONE
        } else {
          findViewById<LinearLayout>(R.id.collectionsLayout)?.visibility = View.VISIBLE
        }
        if (meditations.isEmpty()) {
          findViewById<LinearLayout>(R.id.meditationsLayout)?.visibility = View.GONE
        } else {
          findViewById<LinearLayout>(R.id.meditationsLayout)?.visibility = View.VISIBLE
        }
      }
    }
  }

  /**
   * Runs only while resumed and attached, and starts the subscription billing screen under request
   * code 935, which onActivityResult matches.
   */
  override fun hideError() {
    if (isResumed) {
      val context = context ?: return
      startActivityForResult(BillingIntentFactory.createSubscriptionIntent(BillingActivity.Companion, context), 935)
    }
  }

  override fun showMeditationDetails(meditation: Meditation) {
    durationDialog?.apply {
      setMeditation(meditation)
    }
  }

  override fun setMeditationDurations(meditation: Meditation, meditationDurations: List<Int>) {
    activity?.apply {
      // Missing entries fall back to 10, 20 and 30; for example, a list of [5, 15] gives d0 = 5,
      // d1 = 15 and d2 = 30.
      val d0 = meditationDurations.getOrElse(0) { 10 }; val d1 = meditationDurations.getOrElse(1) { 20 }; val d2 = meditationDurations.getOrElse(2) { 30 }

      durationDialog = MeditationDownloadDialog(this,
          meditation,
          d0,
          d1,
          d2, object: MeditationDownloadDialog.DownloadDialogListener {
            // Forwards the chosen file and duration to the presenter together with the current
            // premium flag.
            override fun onDurationSelected(meditation: Meditation, file: File, duration: Duration) {
              searchPresenter()?.openMeditationFile(meditation, file, duration, premiumUser)
            }
            override fun onDurationDownload(duration: Duration) {
            }
            override fun onRemoveDownload(meditation: Meditation?) {
              // Prepares files for all three durations, SHORT, MEDIUM and LONG, for the meditation
              // passed in.
              meditation.apply {
                safeLet(context, meditation) { safeContext, safeMeditation ->
                  searchPresenter()?.prepareMeditationFiles(safeContext, safeMeditation, Duration.SHORT)
                  searchPresenter()?.prepareMeditationFiles(safeContext, safeMeditation, Duration.MEDIUM)
                  searchPresenter()?.prepareMeditationFiles(safeContext, safeMeditation, Duration.LONG)
                }
              }
            }
          },
          lazyEventTracker.value)

      // create() is called first so its window can get a transparent background before show()
      // displays the dialog.
      durationDialog?.create()?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      durationDialog?.show()
    }
  }

  override fun setMeditationFile(meditation: Meditation, file: File) {
    // The player starts only when the presenter returns an objective for meditation.objectiveId;
    // otherwise nothing happens.
    searchPresenter()?.getObjective(meditation.objectiveId)?.also {
      navigationVisible = false
      activity?.apply {
        this@HomeFragment.startActivity(PlayerActivity.createIntent(this, meditation, file, it,
            MeditationPlaybackEvent.ContentType.MEDITATION))
      }
    }
  }

  override fun startPlayer(file: String,
                           duration: Duration,
                           expectedFileSize: Long,
                           downloaded: Boolean,
                           progress: Int,
                           downloadError: Boolean,
                           bytesTransmitted: Int,
                           totalBytes: Int) {

    // The same download state goes to both the list rows and the open dialog; the progress
    // argument is not forwarded.
    meditationsAdapter.updateDownloadState(file, duration, expectedFileSize, downloaded, downloadError, bytesTransmitted, totalBytes)
    durationDialog?.updateDownloadState(file, duration, expectedFileSize, downloaded, downloadError, bytesTransmitted, totalBytes)
  }

  override fun hideProgress() {
    activity?.also {
      // Shows a dialog titled from unsubscribe_dialog_title whose positive button does nothing
      // beyond closing it.
      AlertDialog.Builder(it)
          .setTitle(R.string.unsubscribe_dialog_title)
          .setMessage(R.string.unsubscribe_dialog_message)
          .setPositiveButton(R.string.end) { _, _ ->

          }
          .show()
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Asks the presenter for tags once the activity exists; the results come back through
    // showTags.
    searchPresenter()?.showTags()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // After a successful billing result for request 935, the cached content state is invalidated
    // before it is fetched again.
    if (requestCode == 935 && resultCode == Activity.RESULT_OK) {
      searchPresenter()?.invalidateAppContentStateCache()
      searchPresenter()?.fetchAppContentState()
    }
  }

  override fun onPause() {
    // The host must be a NavigationActivity or the cast throws; home visibility is restored only
    // when the player was not just launched.
    if (navigationVisible) (activity as NavigationActivity).setHomeVisible(true)
    super.onPause()
  }

  override fun onResume() {
    navigationVisible = true
    (activity as NavigationActivity).setHomeVisible(false)
    super.onResume()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    tagsAdapter = TagFilterController()

    // Each RecyclerView setup is skipped when its view id is not found in the layout.
    this.view?.findViewById<RecyclerView>(R.id.recyclerTags).apply {
      if (this != null) {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = tagsAdapter
        isNestedScrollingEnabled = false
      }
    }

    tagsAdapter.setTagSelectionListener(TagClickHandler(this))

    this.view?.findViewById<ImageView>(R.id.btnRefresh).apply {
      if (this != null) {
        setOnClickListener(ClickListener(this@HomeFragment))
      }
    }

    // Collection cards get their content state and counter from AppComponentFactory instead of
    // Kodein.
    collectionAdapter = CollectionAdapter(AppComponentFactory.appContentStateUseCase(),
        AppComponentFactory.meditationCollectionCounter())

    this.view?.findViewById<RecyclerView>(R.id.recyclerCollections).apply {
      if (this != null) {
        layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        adapter = collectionAdapter
        isNestedScrollingEnabled = false
      }
    }

    // Taps on collections open a CollectionFragment through the host activity.
    collectionAdapter.setOnItemClickListener(CollectionClickHandler(this))

    // Receives the premium flag's value at this moment; later changes reach it through setLocked.
    meditationsAdapter = MeditationAdapter(this, premiumUser)

    this.view?.findViewById<RecyclerView>(R.id.recyclerMeditations).apply {
      if (this != null) {
        layoutManager = LinearLayoutManager(context)
        adapter = meditationsAdapter
        isNestedScrollingEnabled = false
      }
    }

    // Called only after all three adapters exist, so callbacks triggered from here on find them
    // initialised.
    super.onViewCreated(view, savedInstanceState)
  }

  /**
   * Shows only the empty pane, hiding both progress and content.
   */
  override fun showEmptyState() {
    requireView().apply {
      findViewById<View>(R.id.emptyScroll)?.visibility = View.VISIBLE
      findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
      findViewById<NestedScrollView>(R.id.contentScroll)?.visibility = View.GONE

    }
  }

  /**
   * Intentionally left empty; changes to a single meditation do not update this screen.
   */
  override fun notifyMeditationChanged(meditation: Meditation) {}

  override fun getLayoutResId() = R.layout.fragment_search_remastered2

  override fun onMeditationClick(meditation: Meditation) {
    searchPresenter()?.requestMeditation(meditation, premiumUser)
  }

  override fun showTags(tags: List<TagData.TagDataObject>) {
    tagsAdapter.setData(tags)
  }

  /**
   * Returns null when the fragment is not attached.
   */
  override fun getContext2(): Context? {
    return context
  }

  companion object {
    const val DEFAULT_VALUE   = 0
  }
}
