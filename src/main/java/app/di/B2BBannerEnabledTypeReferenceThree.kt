/*
 * Captures IsB2BBannerEnabledUseCase, the same type as the other two references.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.IsB2BBannerEnabledUseCase

class B2BBannerEnabledTypeReferenceThree : TypeReference<IsB2BBannerEnabledUseCase>()
