package objective

import v9.E_2
import app.meditation.usecases.FetchMeditationsWithDurationUseCase

/**
 * Its a() result resolves the FetchMeditationsWithDurationUseCase passed to ObjectivePresenter.
 */
internal class ConfigRef : E_2<FetchMeditationsWithDurationUseCase>()
