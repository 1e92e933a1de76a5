package app.di

import org.kodein.di.TypeReference

import app.repository.RemoteConfigRepository

/**
 * Several other ref classes here share the RemoteConfigRepository type argument.
 */
class SettingsRepositoryRef : TypeReference<RemoteConfigRepository>()
