package home.screen

import app.logging.Logger2
import v9.E_2

/**
 * Subclass carrying Logger2 as its type argument for a container lookup.
 */
class MeditationDataTypeRef : E_2<Logger2>()
