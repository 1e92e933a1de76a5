package app.di

import app.meditation.usecases.FetchSearchMeditationsWithDurationUseCase
import v9.E_2

/**
 * Type token for FetchSearchMeditationsWithDurationUseCase. Only its type argument matters here.
 */
class FetchSearchMeditationsWithDurationUseCaseProvider : E_2<FetchSearchMeditationsWithDurationUseCase>()
