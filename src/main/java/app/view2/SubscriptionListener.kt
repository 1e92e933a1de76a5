package app.view2

import app.meditation.usecases.GooglePlayPlanPriceUseCase
import types.TypeReference

/**
 * Subclassing keeps GooglePlayPlanPriceUseCase? recorded in the generic superclass.
 */
class SubscriptionListener : TypeReference<GooglePlayPlanPriceUseCase?>()
