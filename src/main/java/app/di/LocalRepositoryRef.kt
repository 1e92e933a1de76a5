/*
 * RemoteConfigRepository type token with the same argument as LocalDataRef; PresenterProvider uses
 * it.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.RemoteConfigRepository

class LocalRepositoryRef : TypeReference<RemoteConfigRepository>()
