package app.di

import app.repositories.ObjectivesRepository
import v9.E_2

/**
 * Type token for ObjectivesRepository. FetchNewMeditationsUseCaseBinding resolves through this
 * class.
 */
class ObjectivesRepositoryProvider4 : E_2<ObjectivesRepository>()
