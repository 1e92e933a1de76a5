/*
 * Drives a screen that lists the meditations of one fixed collection and gates playback on the
 * app's content state. loadSubscription fetches that state, marks the view subscribed or
 * unsubscribed, then either reuses the cached list or fetches the fixed collection and its
 * meditations. openMeditation plays right away when the meditation is free or the caller says a
 * subscription is active; otherwise it fetches the state again. To play, it finds the meditation's
 * collections, loads the objectives of the first collection that is not the fixed one, and opens
 * the player. The callbacks live in the companion object, take the presenter explicitly, and add
 * every subscription to pendingDisposables.
 */
package meditation.presenter

import app.repository.CollectionsRepository
import app.repository.MeditationsRepository
import app.repository.ObjectivesRepository
import app.meditation.usecases.AppContentStateUseCase
import logging.logTag
import videoview.VideoView

import android.util.Log

import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MeditationPresenter(
        private val view: VideoView,
        private val collectionsRepository: CollectionsRepository,
        private val meditationsRepository: MeditationsRepository,
        private val objectivesRepository: ObjectivesRepository,
        private val fetchAppContentStateUseCase: AppContentStateUseCase
) : BasePresenter2() {

    /**
     * Cache of the last loaded list; while it is non-empty, onAppContentState shows it again
     * instead of fetching collections and meditations.
     */
    private var meditations = ArrayList<Meditation>()

    /**
     * The meditation list is fetched only from the success path here, so this call must come
     * first; on error the view is marked unsubscribed and no list is loaded.
     */
    fun loadSubscription() {
        pendingDisposables.add(
                fetchAppContentStateUseCase.getContentState()
                        .setupCommonSchedulers()
                        .subscribe(
                                { state -> onAppContentState(this, state) },
                                { error -> onSubscriptionLoadError(this, error) }
                        )
        )
    }

    /**
     * The flag is only the caller's belief; when it is false for a paid meditation, the fetched
     * state decides, so a LITE or FULL state still reaches the player.
     */
    fun openMeditation(meditation: Meditation, isSubscriptionActive: Boolean) {
        if (meditation.isFree || isSubscriptionActive) {
            navigateToPlayer(meditation)
        } else {
            pendingDisposables.add(
                    fetchAppContentStateUseCase.getContentState()
                            .setupCommonSchedulers()
                            .subscribe(
                                    { state -> onSubscriptionStateForPlay(this, meditation, state) },
                                    { error -> onSubscriptionStateError(this, error) }
                            )
            )
        }
    }

    /**
     * Two lookups run in sequence: collections by meditation id, then objectives of the chosen
     * collection, and both must succeed before the player opens.
     */
    private fun navigateToPlayer(meditation: Meditation) {
        pendingDisposables.add(
                collectionsRepository.getCollectionsByMeditationId(meditation.id)
                        .flatMap { collections -> findObjectivesForCollection(this, collections) }
                        .setupCommonSchedulers()
                        .subscribe(
                                { objectives -> onObjectivesLoaded(this, meditation, objectives) },
                                { error -> onNavigationError(this, meditation, error) }
                        )
        )
    }

    companion object {
        private const val VIDEO_COLLECTION_ID = "2f30f8e3-51be-4ee4-8a30-cde959d561f4"

        /**
         * Only the first collection in the result is read; the request in onAppContentState asks
         * for a single id. The meditations are fetched on the fixed thread pool and delivered on
         * the main thread.
         */
        private fun loadMeditations(presenter: MeditationPresenter, collections: List<Collection>) {
            collections[0].let { collection ->
                presenter.pendingDisposables.add(
                        presenter.meditationsRepository.getMeditations(
                                collection.meditationIds,
                                collection.name,
                                collection.id,
                                collection.objectiveId
                        )
                                .subscribeOn(Schedulers.from(AppApplication.fixedThreadPool))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        { meditations -> onMeditationsLoaded(presenter, meditations) },
                                        { error -> onLoadError(presenter, error) }
                                )
                )
            }
        }

        /**
         * A null state is handled like FREE and opens billing.
         */
        private fun onSubscriptionStateForPlay(presenter: MeditationPresenter, meditation: Meditation, contentState: AppContentState?) {
            when (contentState) {
                AppContentState.FULL, AppContentState.LITE -> presenter.navigateToPlayer(meditation)
                AppContentState.FREE, null -> presenter.view.openBilling()
            }
        }

        /**
         * The not-found case still opens the player, with a null objective; any other error is
         * logged and shown as a generic error.
         */
        private fun onNavigationError(presenter: MeditationPresenter, meditation: Meditation, error: Throwable) {
            if (error is CollectionNotFoundException) {
                presenter.view.openPlayer(meditation, null)
            } else {
                Log.e(presenter.logTag(), "Error navigating to player screen", error)
                presenter.view.showError()
            }
        }

        /**
         * Replaces the cache, so the next onAppContentState call shows this list without
         * refetching.
         */
        private fun onMeditationsLoaded(presenter: MeditationPresenter, meditations: List<Meditation>) {
            presenter.meditations = meditations as ArrayList<Meditation>
            presenter.view.showMeditations(meditations)
        }

        private fun onFetchCollectionsError(presenter: MeditationPresenter, error: Throwable) {
            presenter.view.showError()
        }

        // Picks the first collection that is not the video collection
        private fun findObjectivesForCollection(presenter: MeditationPresenter, list: List<Collection>): SingleSource<List<Objective>> {
            // Throwing inside the flatMap function turns into an error of the resulting Single,
            // which reaches onNavigationError. For collections [fixed, A, B], A is chosen; for
            // [fixed] or [], the exception is thrown.
            val firstCollection = list.firstOrNull { it.id != VIDEO_COLLECTION_ID }
                    ?: throw CollectionNotFoundException()
            return presenter.objectivesRepository.getObjectivesByCollectionId(firstCollection.id)
        }

        private fun onAppContentState(presenter: MeditationPresenter, contentState: AppContentState) {
            // The parameter is non-null here, so the three enum values cover every case.
            when (contentState) {
                AppContentState.FULL, AppContentState.LITE -> presenter.view.showSubscribed()
                AppContentState.FREE -> presenter.view.showUnsubscribed()
            }
            if (presenter.meditations.isEmpty()) {
                presenter.pendingDisposables.add(
                        presenter.collectionsRepository.getCollectionsByIds(arrayListOf(VIDEO_COLLECTION_ID))
                                .subscribeOn(Schedulers.from(AppApplication.fixedThreadPool))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        { collections -> loadMeditations(presenter, collections) },
                                        { error -> onFetchCollectionsError(presenter, error) }
                                )
                )
            } else {
                presenter.view.showMeditations(presenter.meditations)
            }
        }

        /**
         * A failed state fetch is treated as unsubscribed.
         */
        private fun onSubscriptionLoadError(presenter: MeditationPresenter, error: Throwable) {
            presenter.view.showUnsubscribed()
        }

        private fun onLoadError(presenter: MeditationPresenter, error: Throwable) {
            presenter.view.showError()
        }

        /**
         * Only the first objective is passed on; an empty list leaves the screen unchanged with no
         * error shown.
         */
        private fun onObjectivesLoaded(presenter: MeditationPresenter, meditation: Meditation, objectives: List<Objective>) {
            if (objectives.isNotEmpty()) {
                presenter.view.openPlayer(meditation, objectives[0])
            }
        }

        /**
         * When playback depends on the state and the state cannot be fetched, the user is sent to
         * billing.
         */
        private fun onSubscriptionStateError(presenter: MeditationPresenter, error: Throwable) = presenter.view.openBilling()
    }

    /**
     * Marks the case where no usable collection exists for a meditation, so onNavigationError can
     * tell it apart from real failures.
     */
    class CollectionNotFoundException : Exception()
}
