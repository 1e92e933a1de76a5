package home.screen

import app.meditation.usecases.SettingsRepository
import v9.E_2

/**
 * Subclass carrying SettingsRepository as its type argument for a container lookup.
 */
class SafeSettingsTypeRef : E_2<SettingsRepository>()
