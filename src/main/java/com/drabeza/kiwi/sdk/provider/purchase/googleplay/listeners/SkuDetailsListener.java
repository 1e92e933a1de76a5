package com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners;

import com.android.billingclient.api.g_2;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse;

/**
 * Success carries the details; failure carries only the billing response.
 */
public interface SkuDetailsListener {
    void onSkuDetailsObtained(g_2 details);

    void onSkuDetailsError(GoogleBillingResponse result);
}
