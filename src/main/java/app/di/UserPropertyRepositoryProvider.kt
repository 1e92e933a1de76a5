package app.di

import app.repositories.UserPropertyRepository
import v9.E_2

/**
 * Type token for UserPropertyRepository. SaveUserCarrierUseCaseBinding resolves that repository
 * through it.
 */
class UserPropertyRepositoryProvider : E_2<UserPropertyRepository>()
