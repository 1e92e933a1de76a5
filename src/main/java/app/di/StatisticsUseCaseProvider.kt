/*
 * Type token that captures StatisticsUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.StatisticsUseCase

class StatisticsUseCaseProvider : TypeReference<StatisticsUseCase>()
