package app.favorites

import app.meditation.usecases.UserNameUseCase
import v9.E_2

/**
 * Type reference that createPresenter passes to K_2.a when looking up UserNameUseCase.
 */
class UserNameUseCaseTypeRef : E_2<UserNameUseCase>()
