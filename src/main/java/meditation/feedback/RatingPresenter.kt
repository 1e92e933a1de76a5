/*
 * Handles rating a meditation. It tracks each rating as an analytics event, chooses the HomeView
 * follow-up and keeps per-meditation reminder dates in preferences. startMeditation has to run
 * first; until it does, no rating event is tracked and no reminder is stored. updateState is the
 * main path: a positive rating while playing picks a 5-star or lower-rating branch, each throttled
 * by a stored dd/MM/yyyy date, and then pushes the reminder back. PostMeditationPresenter reads
 * that reminder list to decide whether to close.
 */
package meditation.feedback

import app.analytics.events2.MeditationRatingEvent
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.FetchPostMeditationDisplayModeUseCase
import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.domain.model.RatedMeditation
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import meditation.ui.HomeView
import meditation.ui.MeditationPlayerPresenter

public class RatingPresenter(
    private val view: HomeView,
    private val preferencesRepository: UserPreferences,
    private val fetchAppContentStateUseCase: AppContentStateUseCase,
    private val fetchPostMeditationScreenSubscriptionDisplayModeUseCase: FetchPostMeditationDisplayModeUseCase,
) : MeditationPlayerPresenter() {
    private var objective: Objective? = null
    private var meditation: Meditation? = null

    /**
     * Keeps one entry per meditation with a future epoch-millis date. If none exists, it adds one
     * 15 days ahead; otherwise it replaces the existing entry with one 30 days ahead. Example: a
     * first call on day 0 stores day 15, and a second call on day 3 stores day 33. The whole list
     * is written back after each change.
     */
    private fun scheduleRatingReminder(meditationId: String) {
        val rateMeditationList = preferencesRepository.getRatedMeditations()
        val meditationCollectionRatingDate = rateMeditationList.ratedMeditations.find { it.meditationId == meditationId }
        if (meditationCollectionRatingDate == null) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, 15)
            val newDate = calendar.time.time
            val newData = RatedMeditation(newDate, meditationId)
            rateMeditationList.ratedMeditations.add(newData)
            preferencesRepository.setRatedMeditations(rateMeditationList)
        } else {
            rateMeditationList.ratedMeditations.remove(meditationCollectionRatingDate)
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, 30)
            val newDate = calendar.time.time
            val newData = RatedMeditation(newDate, meditationId)
            rateMeditationList.ratedMeditations.add(newData)
            preferencesRepository.setRatedMeditations(rateMeditationList)
        }
    }

    override fun startMeditation(
        objective: Objective,
        meditation: Meditation,
    ) {
        this.objective = objective
        this.meditation = meditation
    }

    override fun pause() {
        // Pausing pushes the reminder forward just as an accepted rating does, then shows success.
        meditation?.id?.let { scheduleRatingReminder(it) }
        view.showSuccess()
    }

    override fun resume() {
        view.showSuccess()
    }

    override fun setVolume(volume: Float) {
        // Any volume above zero navigates back; zero or a negative value does nothing.
        if (volume > 0.0f) {
            view.navigateBack()
        }
    }

    override fun updateState(
        rating: Int,
        isPlaying: Boolean,
    ) {
        // Only a positive rating with isPlaying true counts as a rating. A rating of zero or
        // below, or isPlaying false, opens the store instead.
        if (rating > 0 && isPlaying) {
            // Adiciona um rating
            meditation?.let { mTemp ->
                objective?.let { oTemp ->
                    MeditationRatingEvent(
                        meditationName = mTemp.name,
                        meditationId = mTemp.id,
                        collectionName = mTemp.collectionTitle,
                        collectionId = mTemp.collectionId,
                        objectiveName = oTemp.name,
                        objectiveId = oTemp.id,
                        rating = rating,
                    ).track()
                }
            }

            if (rating == 5) {
                val should5StarRatingPromptBeDisplayed: Boolean

                // An empty stored date means the store-review prompt has never been shown.
                if (preferencesRepository.getLastStoreReviewDate() == "") {
                    // Primeira vez usuário vê a tela de review
                    should5StarRatingPromptBeDisplayed = true
                } else {
                    var finalDate: Date?
                    try {
                        val textDate = preferencesRepository.getLastStoreReviewDate()
                        val locale = Locale("pt", "BR")
                        val textFormat = SimpleDateFormat("dd/MM/yyyy", locale)
                        finalDate = textFormat.parse(textDate)

                        val cal = Calendar.getInstance()
                        cal.time = finalDate
                        // The prompt becomes eligible one month after it was last shown. Example:
                        // a stored 10/01/2020 parses to midnight that day, and from 10/02/2020
                        // onward Date().after returns true.
                        cal.add(Calendar.MONTH, 1)

                        finalDate = cal.time
                    } catch (ex: Exception) {
                        finalDate = null
                    }

                    should5StarRatingPromptBeDisplayed = Date().after(finalDate)
                }

                if (should5StarRatingPromptBeDisplayed) {
                    val locale = Locale("pt", "BR")
                    val textFormat = SimpleDateFormat("dd/MM/yyyy", locale)
                    // Today is saved before showing the prompt, so another 5-star rating within a
                    // month takes the else branch.
                    preferencesRepository.setLastStoreReviewDate(textFormat.format(Date()))
                    // Vai ser exibida a tela de review
                    view.showPlayer()
                } else {
                    // When the prompt is withheld, FREE users with
                    // DISPLAY_AFTER_5_STARS_EVALUATION get the share dialog and everyone else gets
                    // success. Both reads wait on the calling thread.
                    val appState = fetchAppContentStateUseCase.getContentState().blockingGet()
                    val displayMode = fetchPostMeditationScreenSubscriptionDisplayModeUseCase.fetchDisplayMode().blockingGet()

                    if (appState == AppContentState.FREE && displayMode == FetchPostMeditationDisplayModeUseCase.DisplayMode.DISPLAY_AFTER_5_STARS_EVALUATION) {
                        view.showShareDialog()
                    } else {
                        view.showSuccess()
                    }
                }
            } else {
                var should3StarRatingPromptBeDisplayed: Boolean

                // Ratings 1 to 4 use the last feedback date, which RateLaterPresenter writes; this
                // branch never saves it itself.
                if (preferencesRepository.getLastFeedbackDate() == "") {
                    // Primeira vez usuário vê a tela de RateLater
                    should3StarRatingPromptBeDisplayed = true
                } else {
                    var finalDate: Date?
                    try {
                        val textDate = preferencesRepository.getLastFeedbackDate()
                        val locale = Locale("pt", "BR")
                        val textFormat = SimpleDateFormat("dd/MM/yyyy", locale)
                        finalDate = textFormat.parse(textDate)

                        val cal = Calendar.getInstance()
                        cal.time = finalDate
                        // The 7-day gap means a date saved as 01/03/2020 makes the prompt eligible
                        // again from 08/03/2020.
                        cal.add(Calendar.DAY_OF_MONTH, 7)

                        finalDate = cal.time
                    } catch (ex: Exception) {
                        finalDate = null
                    }

                    should3StarRatingPromptBeDisplayed = Date().after(finalDate)
                }

                if (should3StarRatingPromptBeDisplayed) {
                    // Vai ser exibida a tela de RateLater
                    view.showPremium()
                } else {
                    view.showSuccess()
                }
            }

            // This runs after either branch, so each accepted rating stores a reminder 15 or 30
            // days out.
            meditation?.id?.let { scheduleRatingReminder(it) }
        } else {
            view.openStore()
        }
    }

    override fun stop() {
        view.showRating()
        view.dismiss2()
    }
}
