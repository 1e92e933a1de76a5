/*
 * Subclass that keeps ResetStatisticsUseCase as its runtime type argument for Kodein type tokens.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.ResetStatisticsUseCase

class FeatureTypeRef : TypeReference<ResetStatisticsUseCase>()
