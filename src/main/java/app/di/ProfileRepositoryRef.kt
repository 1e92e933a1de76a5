package app.di

import org.kodein.di.TypeReference

import app.repository.RemoteConfigRepository

/**
 * ProfileWrapperProvider takes its lookup key from here. LocalRepositoryRef has the same type
 * argument.
 */
class ProfileRepositoryRef : TypeReference<RemoteConfigRepository>()
