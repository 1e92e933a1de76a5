/*
 * Builds a billing client from a Context, a KiwiSDK and an optional restore listener, set through
 * setListener before build. build falls back to the no-op client when the context is missing or
 * the SDK is absent or not initialized. A missing listener only logs a warning.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.impl;

import static com.drabeza.kiwi.sdk.provider.purchase.googleplay.config.KiwiPurchaseGooglePlayBillingConfig.TAG;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.KiwiPurchaseGooglePlayBillingClient;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.PlayRestoreSubscriptionListener;
import com.drabeza.kiwi.sdk.util.log.KLog;

public final class KiwiPurchaseGooglePlayBillingClientBuilder {

    private final Context context;
    private final KiwiSDK kiwiSDK;
    /**
     * Optional and not final, so it can be set after newBuilder; it stays null if setListener is
     * never called.
     */
    private PlayRestoreSubscriptionListener listener;

    private KiwiPurchaseGooglePlayBillingClientBuilder(final Context context, final KiwiSDK kiwiSDK) {
        this.context = context;
        this.kiwiSDK = kiwiSDK;
    }

    public static KiwiPurchaseGooglePlayBillingClientBuilder newBuilder(final Context context, final KiwiSDK kiwiSDK) {
        return new KiwiPurchaseGooglePlayBillingClientBuilder(context, kiwiSDK);
    }

    /**
     * Checks run in this order, and the first failure returns a new no-op client that logs an
     * error on every call instead of throwing.
     */
    public KiwiPurchaseGooglePlayBillingClient build() {
        if (context == null) {
            KLog.e(this, TAG, "Null context sent for KiwiPurchaseGooglePlayBillingClientImpl");
            return new NullKiwiPurchaseGooglePlayBillingClientImpl();
        }

        // The null test comes first, so initializedSuccessfuly is only called on a non-null SDK.
        if (kiwiSDK == null || !kiwiSDK.initializedSuccessfuly()) {
            KLog.e(KiwiPurchaseGooglePlayBillingClientImpl.class, TAG, "Kiwi SDK was not initialized successfully or is null. Therefore, KiwiPurchaseGooglePlayBillingClient cannot start successfully.");
            return new NullKiwiPurchaseGooglePlayBillingClientImpl();
        }

        // A null listener does not block creation: the real client is still built, and it receives
        // the null.
        if (listener == null) {
            KLog.w(this, TAG, "Null Listener sent to KiwiPurchaseGooglePlayBillingClientImpl. No callback will be received on the app");
        }

        return new KiwiPurchaseGooglePlayBillingClientImpl(context, kiwiSDK, listener);
    }

    public KiwiPurchaseGooglePlayBillingClientBuilder setListener(PlayRestoreSubscriptionListener listener) {
        this.listener = listener;
        return this;
    }

}
