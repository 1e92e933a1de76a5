/*
 * Type token for ObjectivesRepository; FetchFakeObjectivesUseCaseBinding resolves its repository
 * with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.ObjectivesRepository

class ObjectivesRepositoryProvider : TypeReference<ObjectivesRepository>()
