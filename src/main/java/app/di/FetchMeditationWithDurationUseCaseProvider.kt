package app.di

import app.meditation.usecases.FetchMeditationWithDurationUseCase
import v9.E_2

/**
 * Type token for FetchMeditationWithDurationUseCase. Only its type argument matters here.
 */
class FetchMeditationWithDurationUseCaseProvider : E_2<FetchMeditationWithDurationUseCase>()
