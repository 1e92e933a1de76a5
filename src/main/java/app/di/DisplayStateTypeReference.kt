package app.di

import app.injection.TypeReference
import app.meditation.usecases.DisplayStateUseCase

/**
 * Subclassing records DisplayStateUseCase in the superclass signature for superType.
 */
class DisplayStateTypeReference : TypeReference<DisplayStateUseCase>()
