package app.di

import app.meditation.usecases.LogoutUseCase2
import v9.E_2

/**
 * The empty body adds nothing beyond the LogoutUseCase2 type argument.
 */
class PlanRef : E_2<LogoutUseCase2>()
