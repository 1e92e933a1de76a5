package app.home2

import app.repository.ObjectivesRepository
import v9.E_2

/**
 * This concrete subclass keeps ObjectivesRepository as E_2's type argument in its class signature.
 */
internal class MeditationSessionTypeRef : E_2<ObjectivesRepository>()
