package app.home2

import app.meditation.usecases.FetchSearchMeditationsWithDurationUseCase
import v9.E_2

/**
 * Keeps FetchSearchMeditationsWithDurationUseCase as E_2's type argument in its class signature.
 */
internal class PlayerStateTypeRef : E_2<FetchSearchMeditationsWithDurationUseCase>()
