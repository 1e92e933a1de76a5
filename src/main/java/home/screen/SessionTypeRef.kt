package home.screen

import app.meditation.usecases.FundamentalsCollectionUseCase
import v9.E_2

/**
 * HomePresenterFactory uses this to resolve FundamentalsCollectionUseCase through the container.
 */
class SessionTypeRef : E_2<FundamentalsCollectionUseCase>()
