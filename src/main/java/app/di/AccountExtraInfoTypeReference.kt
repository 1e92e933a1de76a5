/*
 * Captures AccountExtraInfoUseCase as a Kodein type token for untagged container lookups.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.AccountExtraInfoUseCase

class AccountExtraInfoTypeReference : TypeReference<AccountExtraInfoUseCase>()
