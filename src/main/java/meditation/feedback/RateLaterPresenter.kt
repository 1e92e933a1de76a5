/*
 * Stores today's date as the last feedback date whenever its screen starts or stops, and hides or
 * shows the retry control. RatingPresenter parses that stored string to space its lower-rating
 * prompt 7 days apart.
 */
package meditation.feedback

import app.subscription.UserPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import meditation.ui.MeditationLifecyclePresenter
import meditation.ui.RetryView

public class RateLaterPresenter(private val view: RetryView, private val preferencesRepository: UserPreferences) : MeditationLifecyclePresenter() {

    private fun todayDateText(): String {
        // The pattern and locale match the parser in RatingPresenter, so the stored text can be
        // read back.
        val locale = Locale("pt", "BR")
        val textFormat = SimpleDateFormat("dd/MM/yyyy", locale)
        return textFormat.format(Date())
    }

    override fun onStart() {
        preferencesRepository.setLastFeedbackDate(todayDateText())
        view.hideRetry()
    }

    override fun onStop() {
        preferencesRepository.setLastFeedbackDate(todayDateText())
        view.showRetry()
    }
}
