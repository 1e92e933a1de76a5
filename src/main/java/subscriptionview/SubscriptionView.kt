package subscriptionview

import com.drabeza.meditation.vivo.domain.model.SubscriptionInfo

/**
 * The subscription status screen, as SubscriptionInfoPresenter drives it.
 */
interface SubscriptionView {
    fun showSubscriptionInfo(subscriptionInfo: SubscriptionInfo)

    /** No active subscription could be read: only the expired notice stays. */
    fun showExpiredState()

    /** An expiry years away: the date and renewal rows say nothing useful. */
    fun hideDetails()

    fun navigateToRestore()

    fun startBilling()
}
