/*
 * Type token that captures PreferencesIdsMigration as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.PreferencesIdsMigration

class PreferencesIdsMigrationProvider : TypeReference<PreferencesIdsMigration>()
