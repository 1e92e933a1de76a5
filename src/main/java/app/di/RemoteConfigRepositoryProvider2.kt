/*
 * Type token for RemoteConfigRepository; FetchNewMeditationsUseCaseBinding resolves its repository
 * with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.RemoteConfigRepository

class RemoteConfigRepositoryProvider2 : TypeReference<RemoteConfigRepository>()
