package app.di

import app.repository.RemoteConfigRepository
import v9.E_2

/**
 * ProfileWrapperProvider takes its lookup key from here. LocalRepositoryRef has the same type
 * argument.
 */
class ProfileRepositoryRef : E_2<RemoteConfigRepository>()
