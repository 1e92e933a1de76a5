package app.di

import app.repositories.ObjectivesRepository
import v9.E_2

/**
 * Type token for ObjectivesRepository. ObjectivesRepositoryProvider2 to 4 carry the same type
 * argument.
 */
class ObjectivesRepositoryProvider : E_2<ObjectivesRepository>()
