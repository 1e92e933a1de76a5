package home.screen

import app.meditation.usecases.FundamentalsObjectivesUseCase
import v9.E_2

/**
 * HomePresenterFactory uses this to resolve FundamentalsObjectivesUseCase; the type argument
 * decides.
 */
class ProfileTypeRef : E_2<FundamentalsObjectivesUseCase>()
