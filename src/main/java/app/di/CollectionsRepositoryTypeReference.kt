package app.di

import app.injection.TypeReference
import app.repository.CollectionsRepository

/**
 * Carries CollectionsRepository as the type argument exposed through superType.
 */
class CollectionsRepositoryTypeReference : TypeReference<CollectionsRepository>()
