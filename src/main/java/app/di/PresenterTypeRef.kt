/*
 * Subclass that keeps FetchPostMeditationDisplayModeUseCase as its runtime type argument for
 * Kodein type tokens.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchPostMeditationDisplayModeUseCase

class PresenterTypeRef : TypeReference<FetchPostMeditationDisplayModeUseCase>()
