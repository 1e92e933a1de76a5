package app.di

import app.repositories.RemoteConfigRepository
import v9.E_2

/**
 * Token for app.repositories.RemoteConfigRepository. FetchNewMeditationsUseCaseBinding resolves
 * through this class.
 */
class RemoteConfigRepositoryProvider2 : E_2<RemoteConfigRepository>()
