/*
 * Key B2BBannerProvider uses to resolve AccountExtraInfoUseCase from the Kodein container.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.AccountExtraInfoUseCase

class AccountExtraInfoTypeReferenceTwo : TypeReference<AccountExtraInfoUseCase>()
