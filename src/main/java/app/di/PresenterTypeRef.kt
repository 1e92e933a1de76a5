package app.di

import app.meditation.usecases.FetchPostMeditationDisplayModeUseCase
import v9.E_2

/**
 * Named subclass, so FetchPostMeditationDisplayModeUseCase survives erasure as the type argument.
 */
class PresenterTypeRef : E_2<FetchPostMeditationDisplayModeUseCase>()
