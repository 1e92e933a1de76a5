package home.screen

import org.kodein.di.TypeReference

import app.logging.Logger2

/**
 * Subclass carrying Logger2 as its type argument for a container lookup.
 */
class MeditationDataTypeRef : TypeReference<Logger2>()
