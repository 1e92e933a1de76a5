package app.di

import app.injection.TypeReference
import app.meditation.usecases.ScreenPositionUseCase

/**
 * Subclassing keeps ScreenPositionUseCase in the superclass signature, readable through superType.
 */
class ScreenPositionTypeReference : TypeReference<ScreenPositionUseCase>()
