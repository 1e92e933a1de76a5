package app.di

import app.subscription.SubscriptionManager
import v9.E_2

/**
 * Type token for SubscriptionManager. The class declares no members of its own.
 */
class SubscriptionManagerProvider : E_2<SubscriptionManager>()
