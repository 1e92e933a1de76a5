package app.home2

import org.kodein.di.TypeReference

import app.repository.ObjectivesRepository

/**
 * This concrete subclass keeps ObjectivesRepository as TypeReference's type argument in its class signature.
 */
internal class MeditationSessionTypeRef : TypeReference<ObjectivesRepository>()
