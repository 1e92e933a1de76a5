package app.di

import app.repositories.RemoteConfigRepository
import v9.E_2

/**
 * Token for app.repositories.RemoteConfigRepository. RemoteConfigUseCaseBinding resolves through
 * this class.
 */
class RemoteConfigRepositoryProvider : E_2<RemoteConfigRepository>()
