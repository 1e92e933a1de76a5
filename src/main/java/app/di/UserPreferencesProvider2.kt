/*
 * A second type token for UserPreferences; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.UserPreferences

class UserPreferencesProvider2 : TypeReference<UserPreferences>()
