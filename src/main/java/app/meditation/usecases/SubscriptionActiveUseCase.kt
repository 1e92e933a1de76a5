package app.meditation.usecases

import io.reactivex.Single
import app.repository.BillingRepository

/**
 * Check if user has any subscription active or not
 */
internal class SubscriptionActiveUseCase(
    private val billingRepository: BillingRepository
) {

    /**
     * Returns a [Single] with true if the user has an active subscription
     *
     * @return a [Single] emitting true if any subscription is active,
     * false otherwise.
     */
    fun hasActiveSubscription(): Single<Boolean> =
        billingRepository
            .isAnySubscriptionActive()

}
