package app.di

import app.repository.RemoteConfigRepository
import v9.E_2

/**
 * Several other ref classes here share the RemoteConfigRepository type argument.
 */
class SettingsRepositoryRef : E_2<RemoteConfigRepository>()
