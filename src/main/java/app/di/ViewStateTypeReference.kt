package app.di

import app.injection.TypeReference
import app.meditation.usecases.ViewStateUseCase

/**
 * Subclassing records ViewStateUseCase in the superclass signature for superType.
 */
class ViewStateTypeReference : TypeReference<ViewStateUseCase>()
