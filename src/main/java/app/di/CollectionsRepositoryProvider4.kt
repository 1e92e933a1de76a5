/*
 * Type token for CollectionsRepository; FetchNewMeditationsUseCaseBinding resolves its repository
 * with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.CollectionsRepository

class CollectionsRepositoryProvider4 : TypeReference<CollectionsRepository>()
