/*
 * Type token for ObjectivesRepository; FetchNewMeditationsUseCaseBinding resolves its repository
 * with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.ObjectivesRepository

class ObjectivesRepositoryProvider4 : TypeReference<ObjectivesRepository>()
