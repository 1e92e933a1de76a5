package app.di

import app.meditation.usecases.PurchaseSubscriptionUseCase
import v9.E_2

/**
 * Type token for PurchaseSubscriptionUseCase. Only the type argument carries meaning here.
 */
class PurchaseSubscriptionUseCaseProvider : E_2<PurchaseSubscriptionUseCase>()
