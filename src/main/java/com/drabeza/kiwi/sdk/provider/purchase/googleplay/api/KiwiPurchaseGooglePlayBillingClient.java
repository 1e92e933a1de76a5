/*
 * Declares the operations an app calls on the Google Play billing client: opening and closing the
 * connection, checking readiness and whether subscriptions and migration are supported, launching
 * in-app, subscription and migration purchase flows, querying SKU details and purchase history,
 * and restoring subscriptions. Most operations return nothing and report their results through the
 * listener passed in. Restore has one form that reports later and one that returns a response
 * directly.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.api;

import android.app.Activity;

import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleSkuType;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.GoogleBillingClientStateListener;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.LaunchBillingFlowListener;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.QueryPurchasesListener;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners.SkuDetailsListener;

public interface KiwiPurchaseGooglePlayBillingClient {

    void endConnection();

    boolean isSubscriptionSupported();

    boolean isMigrationSupported();

    boolean isReady();

    void launchInAppFlow(Activity activity, String productId, LaunchBillingFlowListener listener);

    void launchSubscriptionFlow(Activity activity, String productId, LaunchBillingFlowListener listener);

    void restoreSubscriptionsAsync();

    /**
     * Blocking counterpart of restoreSubscriptionsAsync that hands back its outcome as a
     * GoogleBillingResponse instead of through a listener.
     */
    GoogleBillingResponse restoreSubscriptions();

    void querySkuDetailsAsync(String productKey, GoogleSkuType type, SkuDetailsListener listener);

    void queryPurchaseHistoryAsync(QueryPurchasesListener listener);

    void querySubscriptionPurchaseHistoryAsync(QueryPurchasesListener listener);

    void startConnection(GoogleBillingClientStateListener listener);

    /**
     * Takes both the product being left and the one being moved to, and reports the result through
     * the same listener type used by the other launch methods.
     */
    void launchMigrationFlow(Activity activity,
                             String oldProductId,
                             String newProductId,
                             LaunchBillingFlowListener listener);

}
