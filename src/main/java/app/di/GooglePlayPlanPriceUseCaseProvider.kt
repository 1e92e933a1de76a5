package app.di

import app.meditation.usecases.GooglePlayPlanPriceUseCase
import v9.E_2

/**
 * Type token for GooglePlayPlanPriceUseCase. Only the type argument carries meaning here.
 */
class GooglePlayPlanPriceUseCaseProvider : E_2<GooglePlayPlanPriceUseCase>()
