package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.B2BBannerClosedUseCase

/**
 * Subclassing records B2BBannerClosedUseCase in the superclass signature for superType.
 */
class BannerStateTypeReferenceThree : TypeReference<B2BBannerClosedUseCase>()
