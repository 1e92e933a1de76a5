package com.drabeza.kiwi.sdk.provider.purchase.sbs.api;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * No pincode arrived by SMS within the time allowed.
 */
@Keep
public class TimeoutWaitingPinCodeException extends Exception {

    public TimeoutWaitingPinCodeException() {
        super();
    }
}
