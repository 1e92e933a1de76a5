package app.collection.cards

import repositories.CollectionsRepository
import v9.E_2

/**
 * Fixes E_2's type argument to CollectionsRepository and adds no members.
 */
class AppContentStateHolder: E_2<CollectionsRepository>()
