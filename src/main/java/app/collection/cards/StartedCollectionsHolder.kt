package app.collection.cards

import org.kodein.di.TypeReference

import app.logging.Logger2

/**
 * Fixes TypeReference's type argument to Logger2 and adds no members.
 */
class StartedCollectionsHolder: TypeReference<Logger2>()
