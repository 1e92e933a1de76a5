/*
 * A further type token for CollectionsRepository; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.CollectionsRepository

class CollectionsRepositoryProvider5 : TypeReference<CollectionsRepository>()
