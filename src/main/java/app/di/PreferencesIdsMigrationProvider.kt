package app.di

import app.subscription.PreferencesIdsMigration
import v9.E_2

/**
 * Type token for PreferencesIdsMigration. Only the type argument carries meaning here.
 */
class PreferencesIdsMigrationProvider : E_2<PreferencesIdsMigration>()
