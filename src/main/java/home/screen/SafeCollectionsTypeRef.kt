package home.screen

import app.meditation.usecases.SafeCollectionsRepository
import v9.E_2

/**
 * Subclass carrying SafeCollectionsRepository as its type argument for a container lookup.
 */
class SafeCollectionsTypeRef : E_2<SafeCollectionsRepository>()
