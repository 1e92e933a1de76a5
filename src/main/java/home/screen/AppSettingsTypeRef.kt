package home.screen

import app.meditation.usecases.ClearSettingsUseCase
import v9.E_2

/**
 * Subclass carrying ClearSettingsUseCase as its type argument for a container lookup.
 */
class AppSettingsTypeRef : E_2<ClearSettingsUseCase>()
