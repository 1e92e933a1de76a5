/*
 * Receives either the Play SkuDetails on success or a GoogleBillingResponse on failure.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners;

import com.android.billingclient.api.SkuDetails;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse;

public interface SkuDetailsListener {
    void onSkuDetailsObtained(SkuDetails details);

    void onSkuDetailsError(GoogleBillingResponse result);
}
