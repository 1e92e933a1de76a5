/*
 * Subclass whose type argument SettingsRepository names what a container lookup should resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.repository.SettingsRepository

class SafeSettingsTypeRef : TypeReference<SettingsRepository>()
