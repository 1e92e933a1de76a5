/*
 * Builds a StatisticsUseCase from AppContextHolder's user preferences without touching the
 * container, creating a new use case on each invoke.
 */
package app.di

import org.kodein.di.bindings.NoArgBindingKodein

import app.meditation.usecases.StatisticsUseCase
import app.core.AppContextHolder

object StatisticsUseCaseBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(provider: NoArgBindingKodein<*>): StatisticsUseCase =
        StatisticsUseCase(AppContextHolder.getUserPreferences())
}
