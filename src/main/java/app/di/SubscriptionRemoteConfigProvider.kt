/*
 * A further type token for RemoteConfigRepository; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.RemoteConfigRepository

class SubscriptionRemoteConfigProvider : TypeReference<RemoteConfigRepository>()
