package home.screen

import app.meditation.usecases.FetchObjectivesUseCase
import v9.E_2

/**
 * HomePresenterFactory uses this to resolve FetchObjectivesUseCase through the container.
 */
class TrackingTypeRef : E_2<FetchObjectivesUseCase>()
