package app.di

import app.repository.RemoteConfigRepository
import v9.E_2

/**
 * PresenterProvider resolves RemoteConfigRepository through this class's a() value.
 */
class LocalRepositoryRef : E_2<RemoteConfigRepository>()
