package app.di

import app.injection.TypeReference
import app.repository.SettingsRepository

/**
 * Keeps SettingsRepository in the superclass signature so superType can report it.
 */
class SettingsRepositoryTypeReference : TypeReference<SettingsRepository>()
