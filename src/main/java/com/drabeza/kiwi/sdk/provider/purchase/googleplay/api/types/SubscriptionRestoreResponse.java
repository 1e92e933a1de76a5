/*
 * Outcomes of restoring a Google Play subscription, including the unfinished PROCESSING state.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SubscriptionRestoreResponse {
    ERROR,
    INVALID_KIWI_SUBSCRIPTION,
    PROCESSING,
    REGISTERED,
    RESTORED
}
