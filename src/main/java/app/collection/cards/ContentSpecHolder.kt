package app.collection.cards

import org.kodein.di.TypeReference

import repositories.ObjectivesRepository

/**
 * Fixes TypeReference's type argument to ObjectivesRepository and adds no members.
 */
class ContentSpecHolder: TypeReference<ObjectivesRepository>()
