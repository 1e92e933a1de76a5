package app.di

import app.meditation.usecases.SaveUserCarrierUseCase
import v9.E_2

/**
 * Named subclass, so the SaveUserCarrierUseCase type argument survives erasure at runtime.
 */
class UseCaseTypeRef : E_2<SaveUserCarrierUseCase>()
