package app.favorites

import app.meditation.usecases.AppContentStateUseCase
import v9.E_2

/**
 * Type reference that createPresenter passes to K_2.a when looking up AppContentStateUseCase.
 */
class AppContentStateUseCaseTypeRef : E_2<AppContentStateUseCase>()
