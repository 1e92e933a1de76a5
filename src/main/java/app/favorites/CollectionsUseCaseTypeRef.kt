package app.favorites

import app.meditation.usecases.CollectionsWithObjectivesUseCase
import v9.E_2

/**
 * Type reference that createPresenter passes to K_2.a when looking up
 * CollectionsWithObjectivesUseCase.
 */
class CollectionsUseCaseTypeRef : E_2<CollectionsWithObjectivesUseCase>()
