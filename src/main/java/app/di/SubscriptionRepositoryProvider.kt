package app.di

import app.subscription.SubscriptionRepository
import v9.E_2

/**
 * Type token for SubscriptionRepository. Only the type argument carries meaning here.
 */
class SubscriptionRepositoryProvider : E_2<SubscriptionRepository>()
