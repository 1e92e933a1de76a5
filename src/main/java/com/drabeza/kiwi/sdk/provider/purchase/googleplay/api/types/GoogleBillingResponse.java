/*
 * Result codes of a Google Play billing call as this SDK reports them, from OK through
 * ITEM_NOT_OWNED.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum GoogleBillingResponse {
    OK,
    ITEM_ALREADY_OWNED,
    UNKNOWN,
    ERROR,
    USER_CANCELED,
    BILLING_UNAVAILABLE,
    ITEM_UNAVAILABLE,
    DEVELOPER_ERROR,
    FEATURE_NOT_SUPPORTED,
    SERVICE_DISCONNECTED,
    SERVICE_UNAVAILABLE,
    ITEM_NOT_OWNED
}
