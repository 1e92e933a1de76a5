/*
 * Type token that captures SubscriptionManager as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.SubscriptionManager

class SubscriptionManagerProvider : TypeReference<SubscriptionManager>()
