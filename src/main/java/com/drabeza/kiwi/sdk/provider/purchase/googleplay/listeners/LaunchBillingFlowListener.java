/*
 * Receives the outcome of starting a billing flow, on either the success or the error callback.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners;

import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse;

public interface LaunchBillingFlowListener {
    void onBillingFlowLaunched(GoogleBillingResponse result);
    void onBillingFlowLaunchError(GoogleBillingResponse result);
}
