package app.collection.cards

import org.kodein.di.TypeReference

import repositories.CollectionsRepository

/**
 * Fixes TypeReference's type argument to CollectionsRepository and adds no members.
 */
class AppContentStateHolder: TypeReference<CollectionsRepository>()
