package app.di

import org.kodein.di.TypeReference

import app.repositories.CollectionsRepository

/**
 * Type token for CollectionsRepository. FundamentalsCollectionUseCaseBinding resolves through this
 * class.
 */
class CollectionsRepositoryProvider3 : TypeReference<CollectionsRepository>()
