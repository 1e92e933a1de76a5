/*
 * Stands in for the billing client when setup fails, and is what the builder returns in that case.
 * Every method logs an error naming itself through logError. Queries answer with a failure value:
 * false for the capability checks and ERROR for restoreSubscriptions. No listener passed in is
 * ever invoked, so callers that wait for a callback get none.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.impl;

import static com.drabeza.kiwi.sdk.provider.purchase.googleplay.config.KiwiPurchaseGooglePlayBillingConfig.TAG;

import android.app.Activity;

import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.KiwiPurchaseGooglePlayBillingClient;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleSkuType;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.GoogleBillingClientStateListener;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.LaunchBillingFlowListener;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.QueryPurchasesListener;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.SkuDetailsListener;
import com.drabeza.kiwi.sdk.util.log.KLog;

public class NullKiwiPurchaseGooglePlayBillingClientImpl implements KiwiPurchaseGooglePlayBillingClient {
    /**
     * Logs once when the instance is created, separately from the log line written on each later
     * call.
     */
    public NullKiwiPurchaseGooglePlayBillingClientImpl() {
        KLog.e(this, TAG, "KiwiPurchase GiftCard initialized with error. Using null implementation");
    }

    @Override
    public void endConnection() {
        logError("endConnection");
    }

    /**
     * Returns false, so callers that gate subscription features on this check treat them as
     * unavailable.
     */
    @Override
    public boolean isSubscriptionSupported() {
        logError("isSubscriptionSupported");
        return false;
    }

    @Override
    public boolean isMigrationSupported() {
        logError("isMigrationSupported");
        return false;
    }

    @Override
    public boolean isReady() {
        // Always false, so code that waits for readiness before calling other methods never
        // proceeds.
        logError("isReady");
        return false;
    }

    /**
     * The listener is ignored: neither onBillingFlowLaunched nor onBillingFlowLaunchError is
     * called.
     */
    @Override
    public void launchInAppFlow(Activity activity, String productId, LaunchBillingFlowListener listener) {
        logError("launchInAppFlow");
    }

    @Override
    public void launchSubscriptionFlow(Activity activity, String productId, LaunchBillingFlowListener listener) {
        logError("launchSubscriptionFlow");
    }

    @Override
    public void restoreSubscriptionsAsync() {
        logError("restoreSubscriptionsAsync");
    }

    @Override
    public GoogleBillingResponse restoreSubscriptions() {
        logError("restoreSubscriptions");
        // The only method here that returns a response value, and it is always ERROR.
        return GoogleBillingResponse.ERROR;
    }

    @Override
    public void querySkuDetailsAsync(String productKey,
                                     GoogleSkuType type,
                                     SkuDetailsListener listener) {
        logError("querySkuDetailsAsync");
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchasesListener listener) {
        logError("queryPurchaseHistoryAsync");
    }

    @Override
    public void querySubscriptionPurchaseHistoryAsync(QueryPurchasesListener listener) {
        logError("querySubscriptionPurchaseHistoryAsync");
    }

    /**
     * Never calls onBillingSetupFinished or onBillingServiceDisconnected on the listener, so setup
     * never finishes.
     */
    @Override
    public void startConnection(GoogleBillingClientStateListener listener) {
        logError("startConnection");
    }

    @Override
    public void launchMigrationFlow(Activity activity,
                                    String oldProductId,
                                    String newProductId,
                                    LaunchBillingFlowListener listener) {
        logError("launchMigrationFlow");
    }

    /**
     * Passes methodName as the argument for the {0} placeholder, for example "Kiwi isReady failed
     * -> ...".
     */
    private void logError(String methodName) {
        KLog.e(this, TAG, "Kiwi {0} failed -> KiwiPurchaseGooglePlayBillingClient was not initialized.", methodName);
    }
}
