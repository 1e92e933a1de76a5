package app.home2

import org.kodein.di.TypeReference

import app.repository.SettingsRepository

/**
 * This concrete subclass keeps SettingsRepository as TypeReference's type argument in its class signature.
 */
internal class ContentItemTypeRef : TypeReference<SettingsRepository>()
