package app.di

import app.injection.TypeReference
import app.meditation.usecases.AccountExtraInfoUseCase

/**
 * Carries AccountExtraInfoUseCase as a type argument that survives erasure via superType.
 */
class AccountExtraInfoTypeReferenceTwo : TypeReference<AccountExtraInfoUseCase>()
