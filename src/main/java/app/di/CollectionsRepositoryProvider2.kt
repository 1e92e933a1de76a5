package app.di

import app.repositories.CollectionsRepository
import v9.E_2

/**
 * Type token for CollectionsRepository, with the same type argument as
 * CollectionsRepositoryProvider.
 */
class CollectionsRepositoryProvider2 : E_2<CollectionsRepository>()
