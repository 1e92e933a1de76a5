package app.di

import app.injection.TypeReference
import app.meditation.usecases.FetchMeditationWithDurationUseCase

/**
 * Keeps FetchMeditationWithDurationUseCase readable at runtime through superType.
 */
class MeditationWithDurationTypeReferenceTwo : TypeReference<FetchMeditationWithDurationUseCase>()
