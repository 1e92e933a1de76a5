package home.screen

import app.meditation.usecases.UserNameUseCase
import v9.E_2

/**
 * HomePresenterFactory uses this to resolve UserNameUseCase through the container.
 */
class PlaylistTypeRef : E_2<UserNameUseCase>()
