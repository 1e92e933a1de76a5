/*
 * Starts the Google Play subscription purchase flow for a sku from the given activity and returns
 * the billing module's response Single without changes.
 */
package app.meditation.usecases

import android.app.Activity
import com.drabeza.blockbuilder.billing.BillingModule
import io.reactivex.Single

class PurchaseSubscriptionUseCase(
    private val googlePlayBillingManagement: BillingModule.GooglePlayBillingManagement
) {

    fun purchaseSubscription(
        activity: Activity,
        sku: String
    ): Single<BillingModule.GooglePlayBillingManagement.GooglePlaySubscriptionResponse> {
        return googlePlayBillingManagement.launchSubscriptionPurchaseFlow(activity, sku)
    }
}
