package home.screen

import app.meditation.usecases.ScreenPositionUseCase
import v9.E_2

/**
 * Subclass carrying ScreenPositionUseCase as its type argument for a container lookup.
 */
class CollectionsTypeRef : E_2<ScreenPositionUseCase>()
