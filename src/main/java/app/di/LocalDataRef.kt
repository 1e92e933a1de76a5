package app.di

import app.repository.RemoteConfigRepository
import v9.E_2

/**
 * SubscriptionProvider resolves RemoteConfigRepository through this class's a() value.
 */
class LocalDataRef : E_2<RemoteConfigRepository>()
