/*
 * Holds the shared log tag that this provider's classes pass to KLog.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.config;

public class KiwiPurchaseGooglePlayBillingConfig {
    public static final String TAG = "KIWI_SDK_PP_GPL";
}
