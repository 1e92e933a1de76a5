package app.di

import app.repositories.ObjectivesRepository
import v9.E_2

/**
 * Type token for ObjectivesRepository, with the same type argument as
 * ObjectivesRepositoryProvider.
 */
class ObjectivesRepositoryProvider3 : E_2<ObjectivesRepository>()
