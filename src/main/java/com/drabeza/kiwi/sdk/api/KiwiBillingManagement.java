/*
 * Declares subscription handling: fetching, registering, restoring and syncing with listener
 * callbacks, plus synchronous reads of local and unregistered subscription sets. The asynchronous
 * methods return Future<Void>, so the Future only marks completion and every result reaches the
 * caller through its listener.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SyncSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import java.util.Set;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiBillingManagement {

    Future<Void> fetchSubscriptions(FetchSubscriptionsListener listener);

    Set<Subscription> getLocalSubscriptions();

    Set<UnregisteredSubscription> getUnregisteredSubscriptions();

    Future<Void> register(RegisterSubscriptionCommand subscription, RegisterSubscriptionListener listener);

    /**
     * Takes a RegisterPurchaseCommand, as KiwiPurchaseManagement.register does, but reports
     * through a RegisterSubscriptionListener.
     */
    Future<Void> registerOnDemandSubscription(RegisterPurchaseCommand command, RegisterSubscriptionListener listener);

    /**
     * RestoreSubscriptionListener extends RegisterSubscriptionListener with no new methods, so
     * restore results arrive through the same callbacks.
     */
    Future<Void> restore(RestoreSubscriptionCommand command, RestoreSubscriptionListener listener);

    Future<Void> syncSubscription(Subscription subscription, SyncSubscriptionListener resultHandler);
}
