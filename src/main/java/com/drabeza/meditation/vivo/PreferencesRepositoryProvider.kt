package com.drabeza.meditation.vivo

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import app.core.AppContextHolder

/**
 * Builds the container's UserPreferences: the same store that AppContextHolder hands out.
 */
object PreferencesRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(locator: NoArgSimpleBindingKodein<*>): Any = AppContextHolder.getUserPreferences()
}
