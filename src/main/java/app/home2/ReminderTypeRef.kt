package app.home2

import app.meditation.usecases.ClearAppContentStateUseCase
import v9.E_2

/**
 * This concrete subclass keeps ClearAppContentStateUseCase as E_2's type argument in its class
 * signature.
 */
internal class ReminderTypeRef : E_2<ClearAppContentStateUseCase>()
