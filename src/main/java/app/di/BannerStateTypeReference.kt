package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.BannerStateUseCase

/**
 * Subclassing records BannerStateUseCase in the superclass signature for superType.
 */
class BannerStateTypeReference : TypeReference<BannerStateUseCase>()
