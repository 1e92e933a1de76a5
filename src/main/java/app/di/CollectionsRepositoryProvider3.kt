/*
 * Type token for CollectionsRepository; FundamentalsCollectionUseCaseBinding resolves its
 * repository with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.CollectionsRepository

class CollectionsRepositoryProvider3 : TypeReference<CollectionsRepository>()
