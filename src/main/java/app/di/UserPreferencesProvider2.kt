package app.di

import app.subscription.UserPreferences
import v9.E_2

/**
 * Type token for UserPreferences, with the same type argument as UserPreferencesProvider.
 */
class UserPreferencesProvider2 : E_2<UserPreferences>()
