/*
 * Kodein type token for resolving UserNameUseCase by its full type.
 */
package app.favorites

import org.kodein.di.TypeReference

import app.meditation.usecases.UserNameUseCase

class UserNameUseCaseTypeRef : TypeReference<UserNameUseCase>()
