/*
 * Captures IsB2BBannerEnabledUseCase as a Kodein type token for container lookups.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.IsB2BBannerEnabledUseCase

class B2BBannerEnabledTypeReference : TypeReference<IsB2BBannerEnabledUseCase>()
