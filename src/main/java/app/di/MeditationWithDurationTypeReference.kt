package app.di

import app.injection.TypeReference
import app.meditation.usecases.FetchMeditationWithDurationUseCase

/**
 * Keeps FetchMeditationWithDurationUseCase in the superclass signature for superType.
 */
class MeditationWithDurationTypeReference : TypeReference<FetchMeditationWithDurationUseCase>()
