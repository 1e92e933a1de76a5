/*
 * Key MeditationWithDurationProvider uses to resolve CollectionsRepository from the Kodein
 * container.
 */
package app.di

import org.kodein.di.TypeReference
import app.repository.CollectionsRepository

class CollectionsRepositoryTypeReference : TypeReference<CollectionsRepository>()
