package objective

import v9.E_2
import repository.MeditationsRepository

/**
 * Subclass of E_2 whose only addition is the MeditationsRepository type argument.
 */
internal class MeditationsRepositoryRef : E_2<MeditationsRepository>()
