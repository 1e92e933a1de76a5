/*
 * Type token for ObjectivesRepository; CollectionsWithObjectivesUseCaseBinding resolves its
 * repository with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.ObjectivesRepository

class ObjectivesRepositoryProvider2 : TypeReference<ObjectivesRepository>()
