package app.di

import app.meditation.usecases.UserNameUseCase
import v9.E_2

/**
 * Type token for UserNameUseCase. UserNameUseCaseProvider2 carries the same type argument.
 */
class UserNameUseCaseProvider : E_2<UserNameUseCase>()
