/*
 * Key B2BBannerProvider uses to resolve IsB2BBannerEnabledUseCase from the Kodein container.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.IsB2BBannerEnabledUseCase

class B2BBannerEnabledTypeReferenceTwo : TypeReference<IsB2BBannerEnabledUseCase>()
