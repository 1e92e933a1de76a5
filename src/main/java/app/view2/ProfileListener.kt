package app.view2

import app.meditation.usecases.PurchaseSubscriptionUseCase
import types.TypeReference

/**
 * Subclassing keeps PurchaseSubscriptionUseCase? recorded in the generic superclass.
 */
class ProfileListener : TypeReference<PurchaseSubscriptionUseCase?>()
