/*
 * Subclass whose type argument B2BBannerUseCase names what a container lookup should resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.B2BBannerUseCase

class FileManagerTypeRef : TypeReference<B2BBannerUseCase>()
