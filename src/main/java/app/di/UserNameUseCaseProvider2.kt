package app.di

import app.meditation.usecases.UserNameUseCase
import v9.E_2

/**
 * Type token for UserNameUseCase, with the same type argument as UserNameUseCaseProvider.
 */
class UserNameUseCaseProvider2 : E_2<UserNameUseCase>()
