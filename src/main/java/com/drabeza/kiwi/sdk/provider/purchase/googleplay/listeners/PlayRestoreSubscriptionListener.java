/*
 * Callback that the builder hands to the billing client. It reports a purchase flow status update
 * with the billing response, the restore response and the related Subscription.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.SubscriptionRestoreResponse;

public interface PlayRestoreSubscriptionListener {
    void onPurchaseFlowStatusUpdated(GoogleBillingResponse response,
                                     SubscriptionRestoreResponse restoreResponse,
                                     Subscription subscription);
}
