/*
 * Sync callbacks; an unavailable network has its own callback, separate from onError.
 */
package com.drabeza.kiwi.sdk.api.model;


import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface SyncSubscriptionListener {

    void onSuccess(Subscription subscription);

    void onNetworkUnavailable();

    void onError();
}
