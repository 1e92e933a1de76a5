/*
 * Second B2BBannerUseCase type reference, capturing the same type as the first.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.B2BBannerUseCase

class B2BBannerTypeReferenceTwo : TypeReference<B2BBannerUseCase>()
