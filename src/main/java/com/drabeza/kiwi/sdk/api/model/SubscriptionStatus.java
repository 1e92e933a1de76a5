/*
 * Enumerates subscription states, each carried as an integer code through Jackson 1.x
 * serialization.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
@KeepClassMemberNames
public enum SubscriptionStatus {

    UNKNOWN(-1),
    ACTIVE(1),
    EXPIRED(2),
    CANCELLED(3),
    TRIAL(4),
    SERVER_UNKNOWN(5),
    WAITING_RENEW(6);

    private final Integer id;

    private SubscriptionStatus(int id) {
        this.id = id;
    }

    @JsonValue
    public Integer getId() {
        return id;
    }

    /**
     * Returns the constant with the given code. A null or unlisted code becomes UNKNOWN (-1),
     * never SERVER_UNKNOWN, which only code 5 yields.
     */
    @JsonCreator
    public static SubscriptionStatus create(Integer value) {

        for (SubscriptionStatus subscriptionStatus : SubscriptionStatus.values()) {
            if (subscriptionStatus.id.equals(value)) {
                return subscriptionStatus;
            }
        }

        return UNKNOWN;
    }
}
