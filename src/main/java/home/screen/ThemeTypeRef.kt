package home.screen

import app.meditation.usecases.FetchNewContentUseCase
import v9.E_2

/**
 * Subclass carrying FetchNewContentUseCase as its type argument for a container lookup.
 */
class ThemeTypeRef : E_2<FetchNewContentUseCase>()
