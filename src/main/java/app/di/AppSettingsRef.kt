package app.di

import app.repository.SettingsRepository
import v9.E_2

/**
 * AppSettingsProvider resolves SettingsRepository through this class's a() value.
 */
class AppSettingsRef : E_2<SettingsRepository>()
