package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * How often a subscription renews; travels by name.
 */
@Keep
public enum SubscriptionRenewPeriod {
    WEEKLY,
    MONTHLY,
    QUARTERLY,
    SEMIANNUALLY,
    YEARLY,
    UNKNOWN
}
