/*
 * A second type token for UserNameUseCase; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.UserNameUseCase

class UserNameUseCaseProvider2 : TypeReference<UserNameUseCase>()
