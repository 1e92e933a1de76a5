package com.drabeza.kiwi.sdk.util.action;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Names of the extras in the SDK's broadcasts.
 */
@Keep
public enum KiwiActionParameter {
    EVENT_TYPE,
    EVENT_NAME,
    PAYLOAD,
    USER_ID
}
