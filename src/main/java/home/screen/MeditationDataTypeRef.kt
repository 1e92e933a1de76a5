package home.screen

import org.kodein.di.TypeReference

import app.logging.Logger

/**
 * Subclass carrying Logger as its type argument for a container lookup.
 */
class MeditationDataTypeRef : TypeReference<Logger>()
