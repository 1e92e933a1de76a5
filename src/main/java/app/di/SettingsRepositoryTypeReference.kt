/*
 * Captures SettingsRepository as a Kodein type token for container lookups.
 */
package app.di

import org.kodein.di.TypeReference
import app.repository.SettingsRepository

class SettingsRepositoryTypeReference : TypeReference<SettingsRepository>()
