/*
 * Subclass whose type argument FetchNewContentUseCase names what a container lookup should
 * resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchNewContentUseCase

class ThemeTypeRef : TypeReference<FetchNewContentUseCase>()
