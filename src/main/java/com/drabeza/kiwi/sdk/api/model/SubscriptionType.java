/*
 * Enumerates subscription kinds, each with a fixed Integer id used as its JSON value.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

/**
 * Kind of a subscription; its id is the JSON form (getId and create), as in SubscriptionPlatform.
 */
@Keep
@KeepClassMemberNames
public enum SubscriptionType {

    AUTO_RENEWABLE(1),
    NON_RENEWABLE(2),
    UNKNOWN(-1);

    private final Integer id;

    SubscriptionType(Integer id) {
        this.id = id;
    }

    @JsonValue
    public Integer getId() {
        return id;
    }

    /**
     * Jackson calls this when reading JSON. It scans values() and compares ids with equals, so
     * create(2) returns NON_RENEWABLE, while create(5) and create(null) fall through to UNKNOWN,
     * as create(-1) reaches by its own id.
     */
    @JsonCreator
    public static SubscriptionType create(Integer value) {
        for (SubscriptionType type : values()) {
            if (type.id.equals(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
