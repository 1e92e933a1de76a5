/*
 * Type token letting TT resolve the AccountExtraInfoUseCase binding.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.AccountExtraInfoUseCase

class ControllerRef : TypeReference<AccountExtraInfoUseCase>()
