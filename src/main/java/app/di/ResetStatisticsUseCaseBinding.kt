package app.di

import app.meditation.usecases.ResetStatisticsUseCase
import app.subscription.UserPreferences
import v9.K_2

object ResetStatisticsUseCaseBinding : (y9.h_2) -> Any {
    /**
     * UserPreferences is resolved through the container here. StatisticsUseCaseBinding reads it
     * from AppContextHolder instead.
     */
    override fun invoke(provider: y9.h_2): ResetStatisticsUseCase {
        val userPreferences =
            provider.a().b(K_2.a(UserPreferencesProvider().a()), null) as UserPreferences
        return ResetStatisticsUseCase(
            userPreferences = userPreferences
        )
    }
}
