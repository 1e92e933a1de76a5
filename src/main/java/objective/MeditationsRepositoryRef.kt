package objective

import org.kodein.di.TypeReference

import app.repository.MeditationsRepository

/**
 * Subclass of TypeReference whose only addition is the MeditationsRepository type argument.
 */
internal class MeditationsRepositoryRef : TypeReference<MeditationsRepository>()
