package home.screen

import app.meditation.usecases.FetchNewMeditationsUseCase
import v9.E_2

/**
 * Subclass carrying FetchNewMeditationsUseCase as its type argument for a container lookup.
 */
class ObjectivesTypeRef : E_2<FetchNewMeditationsUseCase>()
