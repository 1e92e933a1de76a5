package app.collection.cards

import org.kodein.di.TypeReference

import app.repository.ObjectivesRepository

/**
 * Fixes TypeReference's type argument to ObjectivesRepository and adds no members.
 */
class ContentSpecHolder: TypeReference<ObjectivesRepository>()
