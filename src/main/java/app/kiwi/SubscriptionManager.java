/*
 * Single shared manager for subscription data. Each of its three stores is built once from the
 * context: the profile store, the unregistered item store and system information. It exposes the
 * pending unregistered subscriptions and whether any stored subscription is active or in trial.
 * RegisterPurchaseTask2 reads its context and purchaseStore directly.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;

import java.util.Iterator;
import java.util.Set;

public class SubscriptionManager {
    private static SubscriptionManager instance;
    final Context context;
    private final ProfileStorage database;
    final UnregisteredItemStore purchaseStore;
    final SystemInformation systemInfo;

    private SubscriptionManager(Context context) {
        this.context = context;
        this.purchaseStore = new UnregisteredItemStore(context);
        this.database = ProfileStorage.getInstance(context);
        this.systemInfo = new SystemInformation(context);
    }

    /**
     * Synchronized lazy creation keeps a single instance. It holds the application context, not
     * the caller's, and later calls ignore their argument.
     */
    public static synchronized SubscriptionManager getInstance(Context context) {
        if(instance == null) {
            instance = new SubscriptionManager(context.getApplicationContext());
        }

        return instance;
    }

    public Set<UnregisteredSubscription> getUnregisteredSubscriptions() {
        return this.purchaseStore.getUnregisteredSubscriptions();
    }

    /**
     * Returns true at the first subscription whose status is ACTIVE or TRIAL, and false once the
     * iterator runs out, so an empty store gives false.
     */
    public boolean hasActiveSubscription() {
        Iterator iterator = this.database.getSubscriptions().iterator();

        Subscription subscription;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            subscription = (Subscription) iterator.next();
        } while(subscription.getSubscriptionStatus() != SubscriptionStatus.ACTIVE && subscription.getSubscriptionStatus() != SubscriptionStatus.TRIAL);

        return true;
    }

}
