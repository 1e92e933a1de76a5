package app.di

import app.repositories.CollectionsRepository
import v9.E_2

/**
 * Type token for CollectionsRepository. FetchNewMeditationsUseCaseBinding resolves through this
 * class.
 */
class CollectionsRepositoryProvider4 : E_2<CollectionsRepository>()
