package app.di

import app.meditation.usecases.ResetStatisticsUseCase
import v9.E_2

/**
 * Named subclass, so the ResetStatisticsUseCase type argument survives erasure at runtime.
 */
class FeatureTypeRef : E_2<ResetStatisticsUseCase>()
