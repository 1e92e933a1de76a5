package home.screen

import app.meditation.usecases.SaveUserCarrierUseCase
import v9.E_2

/**
 * Subclass carrying SaveUserCarrierUseCase as its type argument for a container lookup.
 */
class SafeProgressTypeRef : E_2<SaveUserCarrierUseCase>()
