package com.drabeza.kiwi.sdk.provider.purchase.sbs.api;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * The device has no network, so the call was not made.
 */
@Keep
public class NetworkUnavailableException extends Exception {

    public NetworkUnavailableException() {
        super();
    }

    public NetworkUnavailableException(String message) {
        super(message);
    }
}
