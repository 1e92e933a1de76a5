/*
 * Builds a ResetStatisticsUseCase whose preferencesRepository is the UserPreferences taken from
 * the container. Unlike the statistics binding, this one resolves preferences through
 * UserPreferencesProvider rather than AppContextHolder. A new use case is created on every invoke.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.ResetStatisticsUseCase
import app.subscription.UserPreferences

object ResetStatisticsUseCaseBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): ResetStatisticsUseCase {
        val userPreferences =
            provider.dkodein.Instance(TT(UserPreferencesProvider()), null) as UserPreferences
        return ResetStatisticsUseCase(
            preferencesRepository = userPreferences
        )
    }
}
