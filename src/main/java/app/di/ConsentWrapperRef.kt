package app.di

import app.meditation.usecases.BackgroundTrackUseCase
import v9.E_2

/**
 * The empty body carries only the BackgroundTrackUseCase type argument.
 */
class ConsentWrapperRef : E_2<BackgroundTrackUseCase>()
