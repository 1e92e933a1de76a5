package app.di

import app.injection.TypeReference
import app.meditation.usecases.BannerStateUseCase

/**
 * Keeps BannerStateUseCase in the superclass signature so superType can report it.
 */
class BannerStateTypeReferenceTwo : TypeReference<BannerStateUseCase>()
