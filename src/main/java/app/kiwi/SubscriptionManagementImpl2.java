/*
 * Implements the SDK billing API by passing each call to one of three collaborators:
 * ProfileFetcher for fetching from the server, ProfileStorage for subscriptions already stored,
 * and SubscriptionManager for pending purchases and for register, restore and sync. Reads of the
 * local and pending sets run on the caller's thread and return at once. Fetch, register, restore
 * and sync are wrapped as tasks for BackgroundExecutor and return a Future, with the caller's
 * listener handed into the task. Register and restore build the same callable and differ only in
 * the AccountAction passed to it.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiBillingManagement;
import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.RestoreSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SyncSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * The SDK's subscriptions: the ones the server knows (fetched and kept locally), and store
 * purchases sent to it to be registered or restored, which stay pending until it answers.
 */
public class SubscriptionManagementImpl2 implements KiwiBillingManagement {

    private final SubscriptionManager manager;
    private final ProfileFetcher fetcher;
    private final ProfileStorage storage;

    public SubscriptionManagementImpl2(Context context) {
        this.manager = SubscriptionManager.getInstance(context);
        this.fetcher = ProfileFetcher.getInstance(context);
        this.storage = ProfileStorage.getInstance(context);
    }

    @Override
    public Future<Void> fetchSubscriptions(final FetchSubscriptionsListener listener) {
        return BackgroundExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                // The Future carries no value, since the task returns null; the listener is passed
                // to the fetcher, and the Future only marks when the call ended.
                fetcher.fetchSubscriptions(listener);
                return null;
            }
        });
    }

    @Override
    public Set<Subscription> getLocalSubscriptions() {
        return storage.getSubscriptions();
    }

    @Override
    public Set<UnregisteredSubscription> getUnregisteredSubscriptions() {
        return manager.getUnregisteredSubscriptions();
    }

    @Override
    public Future<Void> register(RegisterSubscriptionCommand subscription, RegisterSubscriptionListener listener) {
        // AccountAction.REGISTER makes the shared callable register a new purchase, as opposed to
        // the restore call below.
        return submit(new RegisterSubscriptionCallable(manager, subscription, AccountAction.REGISTER, listener));
    }

    @Override
    public Future<Void> registerOnDemandSubscription(RegisterPurchaseCommand command, RegisterSubscriptionListener listener) {
        return submit(new RegisterPurchaseTask2(manager, command, listener));
    }

    @Override
    public Future<Void> restore(RestoreSubscriptionCommand command, RestoreSubscriptionListener listener) {
        // The same callable as register, with AccountAction.RESTORE as the only difference.
        return submit(new RegisterSubscriptionCallable(manager, command, AccountAction.RESTORE, listener));
    }

    @Override
    public Future<Void> syncSubscription(Subscription subscription, SyncSubscriptionListener listener) {
        return submit(new SyncSubscriptionTask(manager, subscription, listener));
    }

    /**
     * Takes a raw Callable so task classes of any declared type can be passed; the cast to
     * Future<Void> is unchecked, hence the suppression, and Future.get returns whatever the task's
     * call returned.
     */
    @SuppressWarnings("unchecked")
    private static Future<Void> submit(Callable task) {
        return (Future<Void>) BackgroundExecutor.submit(task);
    }
}
