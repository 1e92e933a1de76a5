/*
 * Another RemoteConfigRepository type token, with the same argument as RemoteDataRef and
 * LocalDataRef.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.RemoteConfigRepository

class SettingsRepositoryRef : TypeReference<RemoteConfigRepository>()
