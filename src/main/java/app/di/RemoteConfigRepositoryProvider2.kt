package app.di

import org.kodein.di.TypeReference

import app.repositories.RemoteConfigRepository

/**
 * Token for app.repositories.RemoteConfigRepository. FetchNewMeditationsUseCaseBinding resolves
 * through this class.
 */
class RemoteConfigRepositoryProvider2 : TypeReference<RemoteConfigRepository>()
