package app.favorites

import app.meditation.usecases.StatisticsUseCase
import v9.E_2

/**
 * Type reference that createPresenter passes to K_2.a when looking up StatisticsUseCase.
 */
class StatisticsUseCaseTypeRef : E_2<StatisticsUseCase>()
