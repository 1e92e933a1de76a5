package exceptions

/**
 * The user has no subscription, active or expired, on the account.
 */
class SubscriptionNotFoundException : Exception("Subscription not found")
