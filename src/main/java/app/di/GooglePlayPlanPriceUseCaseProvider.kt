/*
 * Type token that captures GooglePlayPlanPriceUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.GooglePlayPlanPriceUseCase

class GooglePlayPlanPriceUseCaseProvider : TypeReference<GooglePlayPlanPriceUseCase>()
