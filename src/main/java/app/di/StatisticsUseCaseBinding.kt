package app.di

import app.meditation.usecases.StatisticsUseCase
import app.core.AppContextHolder

object StatisticsUseCaseBinding : (y9.h_2) -> Any {
    /**
     * The container argument is unused. UserPreferences is read from AppContextHolder on each
     * call.
     */
    override fun invoke(provider: y9.h_2): StatisticsUseCase =
        StatisticsUseCase(AppContextHolder.userPreferences())
}
