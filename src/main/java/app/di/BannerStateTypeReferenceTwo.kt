/*
 * Key B2BBannerProvider uses to resolve B2BBannerClosedUseCase from the Kodein container.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.B2BBannerClosedUseCase

class BannerStateTypeReferenceTwo : TypeReference<B2BBannerClosedUseCase>()
