package app.collection.cards

import app.logging.Logger2
import v9.E_2

/**
 * Fixes E_2's type argument to Logger2 and adds no members.
 */
class StartedCollectionsHolder: E_2<Logger2>()
