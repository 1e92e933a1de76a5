package app.di

import app.injection.TypeReference
import app.meditation.usecases.AccountExtraInfoUseCase

/**
 * Subclass exists so AccountExtraInfoUseCase survives erasure and is readable via superType.
 */
class AccountExtraInfoTypeReferenceThree : TypeReference<AccountExtraInfoUseCase>()
