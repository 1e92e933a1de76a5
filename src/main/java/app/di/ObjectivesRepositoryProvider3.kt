/*
 * A third type token for ObjectivesRepository; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.ObjectivesRepository

class ObjectivesRepositoryProvider3 : TypeReference<ObjectivesRepository>()
