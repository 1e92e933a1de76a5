package com.drabeza.kiwi.sdk.billing.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * What the server did with a subscription sent to it; travels by name.
 */
@Keep
public enum OperationStatus {
    REGISTERED,
    RESTORED,
    INVALID_SUBSCRIPTION,
    INVALID_PURCHASE,
    UNKNOWN
}
