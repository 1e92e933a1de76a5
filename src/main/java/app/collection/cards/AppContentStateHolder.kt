package app.collection.cards

import org.kodein.di.TypeReference

import app.repository.CollectionsRepository

/**
 * Fixes TypeReference's type argument to CollectionsRepository and adds no members.
 */
class AppContentStateHolder: TypeReference<CollectionsRepository>()
