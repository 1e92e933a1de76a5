/*
 * Type token that captures SubscriptionRepository as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.SubscriptionRepository

class SubscriptionRepositoryProvider : TypeReference<SubscriptionRepository>()
