package app.di

import app.injection.TypeReference
import app.meditation.usecases.GooglePlayPlanPriceUseCase

/**
 * Carries GooglePlayPlanPriceUseCase as the type argument exposed through superType.
 */
class GooglePlayPlanPriceTypeReference : TypeReference<GooglePlayPlanPriceUseCase>()
