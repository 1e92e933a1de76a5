package app.di

import app.injection.TypeReference
import app.meditation.usecases.BannerStateUseCase

/**
 * Subclassing records BannerStateUseCase in the superclass signature for superType.
 */
class BannerStateTypeReference : TypeReference<BannerStateUseCase>()
