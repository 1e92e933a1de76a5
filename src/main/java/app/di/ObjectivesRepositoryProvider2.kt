package app.di

import app.repositories.ObjectivesRepository
import v9.E_2

/**
 * Type token for ObjectivesRepository. CollectionsWithObjectivesUseCaseBinding resolves through
 * this class.
 */
class ObjectivesRepositoryProvider2 : E_2<ObjectivesRepository>()
