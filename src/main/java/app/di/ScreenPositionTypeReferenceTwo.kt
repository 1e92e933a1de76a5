package app.di

import app.injection.TypeReference
import app.meditation.usecases.ScreenPositionUseCase

/**
 * Subclass exists so ScreenPositionUseCase survives erasure and is readable via superType.
 */
class ScreenPositionTypeReferenceTwo : TypeReference<ScreenPositionUseCase>()
