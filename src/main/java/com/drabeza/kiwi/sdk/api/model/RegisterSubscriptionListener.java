/*
 * Subscription registration callbacks: the registered, restored and invalid outcomes receive the
 * Subscription, while onProcessingSubscription and onError receive nothing.
 */
package com.drabeza.kiwi.sdk.api.model;


import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface RegisterSubscriptionListener {

    void onRegisteredSubscription(Subscription subscription);

    void onRestoredSubscription(Subscription subscription);

    void onInvalidSubscription(Subscription subscription);

    void onProcessingSubscription();

    void onError();
}
