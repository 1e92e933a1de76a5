/*
 * Lists the reasons a subscription can be cancelled, each tied to a fixed integer code that
 * Jackson 1.x writes and reads in place of the constant name.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
@KeepClassMemberNames
public enum SubscriptionCancelReason{

    NOT_EXISTS_ON_EXTERNAL_SYSTEM(1),
    SKU_MIGRATED(2),
    FROM_HELPDESK(3),
    BY_USER(4),
    BY_LIFECYCLE(5),
    BY_SYSTEM(6),
    BY_CRM(7),
    BY_INACTIVE(8),
    BY_PORTABILITY(9),
    BY_CARRIER(10),
    BY_PROMOTION_END(11),
    BY_BLACKLIST(12),
    RENEW_CANCELLED(13),
    UNKNOWN(14),
    SUBSCRIPTION_PERIOD_ENDED(15),
    EXCEEDED_BILL_ATTEMPTS(16),
    SUBSCRIPTION_REFUNDED(17),
    BILLING_PROBLEM(18),
    USER_DISAGREED_TO_PRICE_INCREASE(19);

    /**
     * Codes are unique across constants, so create finds at most one match.
     */
    private Integer id;

    SubscriptionCancelReason(Integer id) {
        this.id = id;
    }

    @JsonValue
    public Integer getId() {
        return id;
    }

    /**
     * Scans the constants for a matching code. A null or unlisted code such as 20 returns UNKNOWN,
     * the same result as code 14.
     */
    @JsonCreator
    public static SubscriptionCancelReason create(Integer id) {
        for (SubscriptionCancelReason cancelReason : SubscriptionCancelReason.values()) {
            if (cancelReason.id.equals(id))
                return cancelReason;
        }
        return UNKNOWN;
    }
}
