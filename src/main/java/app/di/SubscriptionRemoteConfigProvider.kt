package app.di

import app.subscription.RemoteConfigRepository
import v9.E_2

/**
 * Token for app.subscription.RemoteConfigRepository, which is a different type from
 * app.repositories.RemoteConfigRepository.
 */
class SubscriptionRemoteConfigProvider : E_2<RemoteConfigRepository>()
