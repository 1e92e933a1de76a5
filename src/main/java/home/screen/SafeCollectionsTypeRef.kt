package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.SafeCollectionsRepository

/**
 * Subclass carrying SafeCollectionsRepository as its type argument for a container lookup.
 */
class SafeCollectionsTypeRef : TypeReference<SafeCollectionsRepository>()
