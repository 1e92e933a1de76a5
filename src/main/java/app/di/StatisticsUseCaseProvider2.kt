/*
 * A second type token for StatisticsUseCase; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.StatisticsUseCase

class StatisticsUseCaseProvider2 : TypeReference<StatisticsUseCase>()
