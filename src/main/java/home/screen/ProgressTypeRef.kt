package home.screen

import app.meditation.usecases.CompositeState
import v9.E_2

/**
 * Subclass carrying CompositeState as its type argument for a container lookup.
 */
class ProgressTypeRef : E_2<CompositeState>()
