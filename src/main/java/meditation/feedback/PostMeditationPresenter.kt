/*
 * Drives the screen shown after a meditation ends. It fills a MeditationView with the title,
 * colour and statistics, and handles favouriting, the rating check and the share event. Either
 * start (guided, with a Meditation) or startUnguided has to run first, because they set the id and
 * name fields that every later handler reads. onResume reads two use cases synchronously and then
 * either shows loading or runs the rating check. That check compares now with the per-meditation
 * date that RatingPresenter writes through the same UserPreferences.
 */
package meditation.feedback

import android.os.Build
import app.analytics.events2.GenericScreenEvent
import app.analytics.events2.MeditationSource
import app.analytics.events2.ShareMeditationEvent
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.FetchPostMeditationDisplayModeUseCase
import app.meditation.usecases.SaveFavoriteUseCase
import app.meditation.usecases.SetFavoriteMeditationUseCase
import app.subscription.UserPreferences
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.FavoritedMeditation
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import java.util.Date
import meditation.ui.FinishedMeditationPresenter
import meditation.ui.MeditationView

public class PostMeditationPresenter(
    private val view: MeditationView,
    private val preferencesRepository: UserPreferences,
    private val isMeditationFavoritedUseCase: SetFavoriteMeditationUseCase,
    private val addMeditationToFavoritesUseCase: SaveFavoriteUseCase,
    private val fetchPostMeditationScreenSubscriptionDisplayModeUseCase: FetchPostMeditationDisplayModeUseCase,
    private val fetchAppContentStateUseCase: AppContentStateUseCase,
) : FinishedMeditationPresenter() {
    private companion object {
        /**
         * Maps the Boolean from the favourite use case onto the view: true calls showContent and
         * false calls onPlayClicked. It takes the presenter as a parameter because a companion
         * member has no instance of its own.
         */
        fun updateFavoriteIcon(
            presenter: PostMeditationPresenter,
            favorite: Boolean,
        ) {
            if (favorite) {
                presenter.view.showContent()
            } else {
                presenter.view.onPlayClicked()
            }
        }
    }

    /**
     * These start as empty strings. start fills all of them, but startUnguided sets only
     * meditationId and meditationName, so objectiveId and collectionId stay empty in unguided
     * mode.
     */
    private var objectiveId: String = ""
    private var collectionId: String = ""
    private var meditationId: String = ""
    private var meditationName: String = ""
    private var currentMeditation: Meditation? = null
    /**
     * Set only by startUnguided and never cleared. It makes the rating check just hide loading and
     * picks the name source in onMeditationEnded.
     */
    private var isUnguided: Boolean = false

    private fun showRatingIfNeeded() {
        if (isUnguided) {
            view.hideLoading()
            return
        }

        // The screen closes when no entry exists for meditationId or its stored date (epoch
        // millis) has already passed; otherwise loading is hidden and the screen stays.
        val rateMeditationList = preferencesRepository.getRatedMeditations()
        val meditationCollectionRatingDate = rateMeditationList.ratedMeditations.find { it.meditationId == meditationId }

        val shouldCloseScreen =
            if (meditationCollectionRatingDate == null || Date().after(Date(meditationCollectionRatingDate.date))) {
                true
            } else {
                false
            }

        if (shouldCloseScreen) {
            view.close()
        } else {
            view.hideLoading()
        }
    }

    override fun start(
        objectiveId: String,
        meditation: Meditation,
    ) {
        this.objectiveId = objectiveId
        this.collectionId = meditation.collectionId
        this.meditationId = meditation.id
        this.meditationName = meditation.name
        this.currentMeditation = meditation

        // Looks up the objective/collection/meditation triple and passes each emitted Boolean to
        // updateFavoriteIcon. The error handler is empty, so a failure leaves the icon as it was.
        val disposable = isMeditationFavoritedUseCase
            .setFavorite(FavoritedMeditation(this.objectiveId, collectionId, meditationId))
            .setupCommonSchedulers()
            .subscribe(
                { favorite -> updateFavoriteIcon(this, favorite) },
                {},
            )
        pendingDisposables.add(disposable)

        // showStatistics and showOverallStatistics get the same arguments, each read fresh from
        // preferences. The count is the number of ids in the started-collections record.
        view.showStatistics(
            preferencesRepository.getUserStatistics(),
            preferencesRepository.getStartedCollections().meditationsIds.size,
        )
        // In guided mode the colour comes from the objective id, whereas startUnguided reads a
        // stored colour from preferences.
        val objectiveStyle = ObjectiveStyle.fromIdWithoutContext(objectiveId)
        view.showProgress(objectiveStyle.color)
        view.showTitle(meditation.name)
        view.showOverallStatistics(
            preferencesRepository.getUserStatistics(),
            preferencesRepository.getStartedCollections().meditationsIds.size,
        )
    }

    override fun startUnguided(
        ixdeTiaName: String,
        ixdeTiaId: String,
    ) {
        // No favourite lookup happens in unguided mode, and the view gets showEmpty before the
        // same statistics and title calls as start.
        isUnguided = true
        this.meditationName = ixdeTiaName
        this.meditationId = ixdeTiaId

        view.showEmpty()
        view.showStatistics(
            preferencesRepository.getUserStatistics(),
            preferencesRepository.getStartedCollections().meditationsIds.size,
        )
        val color = preferencesRepository.getIxdeTiaColor()
        view.showProgress(color)
        view.showTitle(meditationName)
        view.showOverallStatistics(
            preferencesRepository.getUserStatistics(),
            preferencesRepository.getStartedCollections().meditationsIds.size,
        )
    }

    override fun onAddToFavorites() {
        // These view calls run before the save is subscribed, so they happen whether or not the
        // save later succeeds.
        view.showContent()
        view.showError()
        // The analytics event is tracked only once the save succeeds. Errors are swallowed.
        val disposable = addMeditationToFavoritesUseCase
            .saveFavorite(FavoritedMeditation(objectiveId, collectionId, meditationId))
            .setupCommonSchedulers()
            .subscribe(
                {
                    GenericScreenEvent(
                        meditationId,
                        meditationName,
                        MeditationSource.POST_MEDITATION,
                        0,
                    ).track()
                },
                {},
            )
        pendingDisposables.add(disposable)
    }

    override fun onResume() {
        // Both reads use blockingGet, which waits on the calling thread for each use case's
        // result. Only FREE content combined with DISPLAY_AFTER_POST_MEDITATION_SCREEN shows
        // loading; any other state or mode runs the rating check.
        val postMeditationScreenSubscriptionDisplayMode = fetchPostMeditationScreenSubscriptionDisplayModeUseCase.fetchDisplayMode().blockingGet()
        val appState = fetchAppContentStateUseCase.getContentState().blockingGet()

        if (appState == AppContentState.FREE &&
                postMeditationScreenSubscriptionDisplayMode == FetchPostMeditationDisplayModeUseCase.DisplayMode.DISPLAY_AFTER_POST_MEDITATION_SCREEN) {
            view.showLoading()
        } else {
            showRatingIfNeeded()
        }
    }

    override fun onRatingRequested() {
        // Runs the same check as onResume's fallback branch, but without the content-state and
        // display-mode gate.
        showRatingIfNeeded()
    }

    override fun onMeditationEnded() {
        // Unguided mode uses the stored name. Guided mode reads currentMeditation, and falls back
        // to an empty name if start never ran.
        if (isUnguided) {
            view.showMessage(meditationId, meditationName)
        } else {
            view.showMessage(meditationId, currentMeditation?.name ?: "")
        }

        // The share event is tracked only below API level 22 (LOLLIPOP_MR1), with both collection
        // fields passed empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            ShareMeditationEvent(
                meditationId,
                meditationName,
                "",
                "",
                ShareMeditationEvent.ShareOrigin.END_MEDITATION,
            ).track()
        }
    }
}
