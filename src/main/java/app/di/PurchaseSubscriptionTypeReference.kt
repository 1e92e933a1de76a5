package app.di

import app.injection.TypeReference
import app.meditation.usecases.PurchaseSubscriptionUseCase

/**
 * Subclass exists so PurchaseSubscriptionUseCase survives erasure and is readable via superType.
 */
class PurchaseSubscriptionTypeReference : TypeReference<PurchaseSubscriptionUseCase>()
