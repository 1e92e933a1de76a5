/*
 * Resets the user's statistics by saving a newly constructed Statistics object into the user
 * preferences.
 */
package app.meditation.usecases

import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.domain.model.Statistics

class ResetStatisticsUseCase(private val preferencesRepository: UserPreferences) {

    fun resetStatistics() = preferencesRepository.setUserStatistics(Statistics())
}
