package home.screen

import app.meditation.usecases.VideoScreenAccessUseCase
import v9.E_2

/**
 * Subclass carrying VideoScreenAccessUseCase as its type argument for a container lookup.
 */
class MeditationsTypeRef : E_2<VideoScreenAccessUseCase>()
