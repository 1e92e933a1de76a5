package app.di

import app.repository.UserPropertyRepository
import v9.E_2

/**
 * The empty body carries only the UserPropertyRepository type argument.
 */
class SessionStoreRef : E_2<UserPropertyRepository>()
