package app.view

import app.meditation.usecases.LinkEmailAccountUseCase
import v9.E_2

/**
 * Binds E_2 to LinkEmailAccountUseCase; this class adds no members of its own.
 */
class ProgressPresenterProvider : E_2<LinkEmailAccountUseCase>()
