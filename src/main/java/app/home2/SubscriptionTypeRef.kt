package app.home2

import app.meditation.usecases.AppContentStateUseCase
import v9.E_2

/**
 * This concrete subclass keeps AppContentStateUseCase as E_2's type argument in its class
 * signature.
 */
internal class SubscriptionTypeRef : E_2<AppContentStateUseCase>()
