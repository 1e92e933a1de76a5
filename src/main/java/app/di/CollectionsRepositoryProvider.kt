package app.di

import app.repositories.CollectionsRepository
import v9.E_2

/**
 * Type token for CollectionsRepository. CollectionsRepositoryProvider2 to 5 carry the same type
 * argument.
 */
class CollectionsRepositoryProvider : E_2<CollectionsRepository>()
