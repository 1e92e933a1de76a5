/*
 * Subclass that keeps SaveUserCarrierUseCase as its runtime type argument for Kodein type tokens.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.SaveUserCarrierUseCase

class UseCaseTypeRef : TypeReference<SaveUserCarrierUseCase>()
