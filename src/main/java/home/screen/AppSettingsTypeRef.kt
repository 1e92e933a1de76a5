/*
 * Subclass whose type argument ClearSettingsUseCase names what a container lookup should resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.ClearSettingsUseCase

class AppSettingsTypeRef : TypeReference<ClearSettingsUseCase>()
