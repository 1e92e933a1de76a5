/*
 * Captures AccountExtraInfoUseCase, the same type as the unsuffixed and Two references.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.AccountExtraInfoUseCase

class AccountExtraInfoTypeReferenceThree : TypeReference<AccountExtraInfoUseCase>()
