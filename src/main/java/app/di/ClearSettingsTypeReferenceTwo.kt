package app.di

import app.injection.TypeReference
import app.meditation.usecases.ClearSettingsUseCase

/**
 * Keeps ClearSettingsUseCase readable at runtime through superType despite erasure.
 */
class ClearSettingsTypeReferenceTwo : TypeReference<ClearSettingsUseCase>()
