package home.screen

import app.meditation.usecases.FetchObjectiveByIdUseCase
import v9.E_2

/**
 * HomePresenterFactory uses this to resolve FetchObjectiveByIdUseCase; the type argument decides.
 */
class SubscriptionTypeRef : E_2<FetchObjectiveByIdUseCase>()
