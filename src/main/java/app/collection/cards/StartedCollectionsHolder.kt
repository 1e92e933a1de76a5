package app.collection.cards

import org.kodein.di.TypeReference

import app.logging.Logger

/**
 * Fixes TypeReference's type argument to Logger and adds no members.
 */
class StartedCollectionsHolder: TypeReference<Logger>()
