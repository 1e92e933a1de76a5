package app.di

import app.meditation.usecases.VideoScreenAccessUseCase
import v9.E_2

/**
 * Named subclass, so the VideoScreenAccessUseCase type argument survives erasure at runtime.
 */
class ScreenModeTypeRef : E_2<VideoScreenAccessUseCase>()
