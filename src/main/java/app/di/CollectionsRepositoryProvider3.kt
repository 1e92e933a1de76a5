package app.di

import app.repositories.CollectionsRepository
import v9.E_2

/**
 * Type token for CollectionsRepository. FundamentalsCollectionUseCaseBinding resolves through this
 * class.
 */
class CollectionsRepositoryProvider3 : E_2<CollectionsRepository>()
