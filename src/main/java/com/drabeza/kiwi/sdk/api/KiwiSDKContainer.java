package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Holds the KiwiSDK that KiwiSDKBuilder built last, for code that has no reference to it.
 */
@Keep
public final class KiwiSDKContainer {

    private static volatile KiwiSDK sdk;

    private KiwiSDKContainer() {
    }

    public static void put(KiwiSDK kiwiSDK) {
        sdk = kiwiSDK;
    }

    public static KiwiSDK get() {
        return sdk;
    }
}
