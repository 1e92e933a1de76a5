/*
 * Captures B2BBannerUseCase as a Kodein type token for container lookups.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.B2BBannerUseCase

class B2BBannerTypeReference : TypeReference<B2BBannerUseCase>()
