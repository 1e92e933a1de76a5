package app.di

import app.meditation.usecases.AccountExtraInfoUseCase
import v9.E_2

/**
 * The empty body carries only the AccountExtraInfoUseCase type argument.
 */
class ControllerRef : E_2<AccountExtraInfoUseCase>()
