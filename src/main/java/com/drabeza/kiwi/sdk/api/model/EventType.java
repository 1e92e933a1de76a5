/*
 * Lists event kinds with the numeric ids returned by getId; the ids run 1 to 12 and then jump to
 * 29 for CONTENT_AUDIENCE.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public enum EventType {
    CUSTOM(1),
    INSTALL(2),
    OPEN(3),
    BILLING(4),
    SUBSCRIPTION(5),
    VIEW(6),
    CLICK(7),
    PUSH_RECEIVED(8),
    PUSH_OPEN(9),
    FEEDBACK(10),
    APP_UPDATE(11),
    USER_UPDATE(12),
    CONTENT_AUDIENCE(29);

    private int eventTypeId;

    private EventType(int value) {
        this.eventTypeId = value;
    }

    public int getId() {
        return this.eventTypeId;
    }

    /**
     * Matches the constant name exactly and case-sensitively, so "OPEN" returns OPEN while "open"
     * or null returns null.
     */
    public static EventType find(String eventName) {
        for (EventType eventType : EventType.values()) {
            if (eventType.name().equals(eventName)) {
                return eventType;
            }
        }
        return null;
    }

}
