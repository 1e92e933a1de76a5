package home.screen

import app.meditation.usecases.B2BBannerUseCase
import v9.E_2

/**
 * Subclass carrying B2BBannerUseCase as its type argument for a container lookup.
 */
class FileManagerTypeRef : E_2<B2BBannerUseCase>()
