package app.di

import app.meditation.usecases.StatisticsUseCase
import v9.E_2

/**
 * Type token for StatisticsUseCase, with the same type argument as StatisticsUseCaseProvider.
 */
class StatisticsUseCaseProvider2 : E_2<StatisticsUseCase>()
