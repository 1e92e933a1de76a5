/*
 * Returns the user's statistics synchronously, read straight from user preferences without any Rx
 * wrapping.
 */
package app.meditation.usecases

import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.domain.model.Statistics

class StatisticsUseCase(private val preferencesRepository: UserPreferences) {

    fun getStatistics() : Statistics {
        return preferencesRepository.getUserStatistics()
    }
}
