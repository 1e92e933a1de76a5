/*
 * Loads one special event's meditations for a MeditationView. loadSpecialEvent shows the event and
 * a loading indicator, fetches the app content state, picks the event's meditation list for that
 * state, and streams each meditation's full info into infos. On completion the infos are sorted by
 * collection order and shown, or the event details alone are shown when none arrived.
 * hasFullAccess and videoUrl, set during loading, feed the later click handlers, and release
 * cancels any pending subscription.
 */
package app.specialevent

import android.os.Build
import android.util.Log
import app.analytics.events2.GenericScreenEvent
import app.meditation.list.MeditationView
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.SpecialEventMeditationsUseCase
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.SpecialEvent
import com.drabeza.meditation.vivo.domain.model.SpecialEventMeditationFullInfo
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.logTag

class SpecialEventPresenter(private val view: MeditationView,
                            private val fetchAppContentStateUseCase: AppContentStateUseCase,
                            private val fetchSpecialEventMeditationInfoUseCase: SpecialEventMeditationsUseCase) : BasePresenter2() {

   private var specialEvent: SpecialEvent? = null

   private val infos = mutableListOf<SpecialEventMeditationFullInfo>()

   private var hasFullAccess: Boolean = false

   private var loadedCount: Int = 0

   private var videoUrl: String? = null

   fun release() {
      pendingDisposables.clear()
   }

   fun loadSpecialEvent(event: SpecialEvent?) {
      event ?: return
      specialEvent = event

      videoUrl = event.videoUrl

      view.initialize()
      view.showSpecialEvent(event)

      view.showLoading()

      // Subscribe callbacks run on the main thread, so infos and loadedCount change only there;
      // hideLoading runs after either error or completion.
      val disposable = fetchAppContentStateUseCase.getContentState()
         .doOnSuccess { hasFullAccess = it != AppContentState.FREE }
         .flatMapObservable { fetchMeditations(event, it) }
         .doAfterTerminate { view.hideLoading() }
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe({ info: SpecialEventMeditationFullInfo ->
            loadedCount++
            infos.add(info)
         }, { throwable: Throwable ->
            Log.e(logTag(), "Error fetching collections and meditations", throwable)
            // Infos that arrived before the error stay in the list and are never shown.
            view.showEmptyState()
         }, {
            // Without any loaded meditation only the event itself is shown
            if(loadedCount == 0)
               view.showSpecialEventDetails(event)
            else {
               // Example: infos with collection orders 3, 1, 2 are shown as 1, 2, 3; a single info
               // skips the sort.
               if (infos.size > 1)
                  infos.sortWith(CollectionOrderComparator())
               for (info in infos)
                  view.showMeditationDetails(info)
            }
         })

      pendingDisposables.add(disposable)
   }

   private fun fetchMeditations(specialEvent: SpecialEvent, appContentState: AppContentState) =
      when (appContentState) {
         AppContentState.FULL -> specialEvent.fullUserAccessMeditationList
         AppContentState.LITE -> specialEvent.liteUserAccessMeditationList
         AppContentState.FREE -> specialEvent.fullUserAccessMeditationList
      }
      .let { fetchSpecialEventMeditationInfoUseCase.execute(it, appContentState) }

   fun onMeditationSelected(info: SpecialEventMeditationFullInfo) {
      // hasFullAccess stays false until the content state arrives, so a selection made before then
      // counts as without full access.
      view.updateMeditationLock(info, hasFullAccess)
   }

   fun onDetailsClicked() {
      val event = specialEvent ?: return
      val title = event.title
      // The screen event is tracked only below API level 22, while the title is shown on every
      // version.
      if (Build.VERSION.SDK_INT < 22) {
         GenericScreenEvent(title, "", "").track()
      }
      view.showCollectionTitle(event.title)
   }

   fun onCloseClicked() {
      view.close()
   }

   fun onVideoClicked() {
      // With no video url the call returns before reaching the view.
      view.showError(videoUrl ?: return)
   }
}
