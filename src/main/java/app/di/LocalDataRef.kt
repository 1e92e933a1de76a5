/*
 * A RemoteConfigRepository type token; SubscriptionProvider resolves through this one.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.RemoteConfigRepository

class LocalDataRef : TypeReference<RemoteConfigRepository>()
