package app.di

import app.injection.TypeReference
import app.meditation.usecases.AccountExtraInfoUseCase

/**
 * Subclassing records AccountExtraInfoUseCase in the superclass signature for superType.
 */
class AccountExtraInfoTypeReference : TypeReference<AccountExtraInfoUseCase>()
