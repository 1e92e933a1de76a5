/*
 * Type token for UserPreferences; ResetStatisticsUseCaseBinding resolves its preferences
 * dependency with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.UserPreferences

class UserPreferencesProvider : TypeReference<UserPreferences>()
