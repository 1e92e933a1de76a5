package app.home2

import app.repository.SettingsRepository
import v9.E_2

/**
 * This concrete subclass keeps SettingsRepository as E_2's type argument in its class signature.
 */
internal class ContentItemTypeRef : E_2<SettingsRepository>()
