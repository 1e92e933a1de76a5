package app.di

import app.meditation.usecases.BackgroundTrackUseCase
import v9.E_2

/**
 * Type token for BackgroundTrackUseCase, which is distinct from the BackgroundTracksLoader token.
 */
class BackgroundTrackUseCaseProvider : E_2<BackgroundTrackUseCase>()
