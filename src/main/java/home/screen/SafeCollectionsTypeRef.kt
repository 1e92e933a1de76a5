package home.screen

import org.kodein.di.TypeReference

import app.repository.CollectionsRepository

/**
 * Subclass carrying CollectionsRepository as its type argument for a container lookup.
 */
class SafeCollectionsTypeRef : TypeReference<CollectionsRepository>()
