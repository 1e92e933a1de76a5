package app.di

import app.injection.TypeReference
import app.meditation.usecases.FetchPostMeditationDisplayModeUseCase

/**
 * Carries FetchPostMeditationDisplayModeUseCase as a type argument readable through superType.
 */
class PostMeditationDisplayModeTypeReference : TypeReference<FetchPostMeditationDisplayModeUseCase>()
