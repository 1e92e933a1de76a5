package app.di

import app.subscription.UserPreferences
import v9.E_2

/**
 * Type token for UserPreferences. ResetStatisticsUseCaseBinding resolves UserPreferences through
 * this class.
 */
class UserPreferencesProvider : E_2<UserPreferences>()
