/*
 * Type token for RemoteConfigRepository; RemoteConfigUseCaseBinding resolves its repository with
 * it.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.RemoteConfigRepository

class RemoteConfigRepositoryProvider : TypeReference<RemoteConfigRepository>()
