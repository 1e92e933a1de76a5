package app.collection.cards

import repositories.ObjectivesRepository
import v9.E_2

/**
 * Fixes E_2's type argument to ObjectivesRepository and adds no members.
 */
class ContentSpecHolder: E_2<ObjectivesRepository>()
