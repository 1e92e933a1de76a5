/*
 * Type token that captures UserNameUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.UserNameUseCase

class UserNameUseCaseProvider : TypeReference<UserNameUseCase>()
