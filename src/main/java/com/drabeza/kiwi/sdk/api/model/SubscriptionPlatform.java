/*
 * Names the payment platforms a subscription can come from; Jackson 1.x serializes each one as its
 * integer code rather than its name.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
@KeepClassMemberNames
public enum  SubscriptionPlatform {

    APPLE(1),
    GOOGLE(2),
    MOZCA(3),
    SBS(4),
    MOZCA_FORTUMO(5),
    MOZCA_BOKU(6),
    SMARTCOIN(7),
    PAGAR_ME(8),
    STRIPE(9),
    GIFTCARD(10),
    VINDI(11),
    NEXXERA(12),
    UOL(13),
    UNKNOWN(-1);

    private final Integer id;

    private SubscriptionPlatform(int id) {
        this.id = id;
    }

    @JsonValue
    public Integer getId() {
        return id;
    }

    /**
     * Linear search over values(). A null or unlisted code, for example 0 or 14, maps to UNKNOWN,
     * whose own code is -1.
     */
    @JsonCreator
    public static SubscriptionPlatform create(Integer value) {

        for (SubscriptionPlatform subscriptionPlatform : SubscriptionPlatform.values()) {
            if (subscriptionPlatform.id.equals(value)) {
                return subscriptionPlatform;
            }
        }

        return UNKNOWN;
    }
}
