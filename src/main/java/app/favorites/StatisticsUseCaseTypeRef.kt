/*
 * Kodein type token for resolving StatisticsUseCase by its full type.
 */
package app.favorites

import org.kodein.di.TypeReference

import app.meditation.usecases.StatisticsUseCase

class StatisticsUseCaseTypeRef : TypeReference<StatisticsUseCase>()
