/*
 * Key PairStateProvider uses to resolve MeditationsRepository from the Kodein container.
 */
package app.di

import org.kodein.di.TypeReference
import app.repository.MeditationsRepository

class MeditationsRepositoryTypeReference : TypeReference<MeditationsRepository>()
