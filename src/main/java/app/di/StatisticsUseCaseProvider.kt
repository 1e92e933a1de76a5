package app.di

import app.meditation.usecases.StatisticsUseCase
import v9.E_2

/**
 * Type token for StatisticsUseCase. StatisticsUseCaseProvider2 carries the same type argument.
 */
class StatisticsUseCaseProvider : E_2<StatisticsUseCase>()
