package app.di

import app.injection.TypeReference
import app.meditation.usecases.ThemeUseCase

/**
 * Carries ThemeUseCase as a type argument that survives erasure via superType.
 */
class ThemeTypeReference : TypeReference<ThemeUseCase>()
