/*
 * Type token whose superclass argument lets TT resolve SettingsRepository bindings.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.SettingsRepository

class AppSettingsRef : TypeReference<SettingsRepository>()
