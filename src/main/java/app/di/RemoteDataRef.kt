package app.di

import app.repository.RemoteConfigRepository
import v9.E_2

/**
 * CatalogProvider resolves RemoteConfigRepository through this class's a() value.
 */
class RemoteDataRef : E_2<RemoteConfigRepository>()
