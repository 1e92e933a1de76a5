/*
 * Implements SubscriptionRegisterListener for a single pending UnregisteredSubscription, reaching
 * the caller's listener through its owner RegisterSubscriptionCallable and the purchase store
 * through that callable's own owner. On success, the set it was given is changed and saved before
 * any listener method runs, and the status selects one listener method. Exceptions thrown by the
 * listener are logged and never reach the code that called onSuccess or onFailure.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.billing.model.OperationStatus;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;

/**
 * Ends a subscription registration started by RegisterSubscriptionCallable: a subscription the
 * server took leaves the pending set, and the listener hears the outcome; on failure it stays
 * pending for the sync job to send again.
 */
class SubscriptionRegistrationCallback implements SubscriptionRegisterListener {

    private final RegisterSubscriptionCallable owner;
    private final Set<UnregisteredSubscription> pendingSubscriptions;
    private final UnregisteredSubscription subscription;

    SubscriptionRegistrationCallback(RegisterSubscriptionCallable owner, Set<UnregisteredSubscription> pendingSubscriptions,
            UnregisteredSubscription subscription) {
        this.owner = owner;
        this.pendingSubscriptions = pendingSubscriptions;
        this.subscription = subscription;
    }

    @Override
    public void onSuccess(Subscription registered, OperationStatus status) {
        // Removing and saving come first, so a listener that throws later cannot leave the
        // subscription in the saved pending set.
        pendingSubscriptions.remove(subscription);
        owner.owner.purchaseStore.saveUnregisteredSubscriptions(pendingSubscriptions);
        try {
            // INVALID_SUBSCRIPTION and INVALID_PURCHASE both go to onInvalidSubscription.
            switch (status) {
                case INVALID_SUBSCRIPTION:
                case INVALID_PURCHASE:
                    owner.listener.onInvalidSubscription(registered);
                    break;
                case REGISTERED:
                    owner.listener.onRegisteredSubscription(registered);
                    break;
                case RESTORED:
                    owner.listener.onRestoredSubscription(registered);
                    break;
                // Any status other than the four listed above reports the subscription as still
                // processing.
                default:
                    owner.listener.onProcessingSubscription();
                    break;
            }
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error executing listener on registerSubscription. message={0}", e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(OperationStatus status) {
        try {
            owner.listener.onProcessingSubscription();
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error executing listener on registerSubscription. message={0}", e.getMessage(), e);
        }
    }
}
