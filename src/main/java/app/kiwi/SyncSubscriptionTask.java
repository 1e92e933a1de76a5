/*
 * Syncs one subscription for SubscriptionManager and reports problems to an optional listener. It
 * checks that the subscription and its id are present, asserts connectivity, then runs a
 * SyncSubscriptionRunner whose failure listener wraps this task. Missing data leads to onError,
 * and no connection leads to onNetworkUnavailable. Listener exceptions are logged and never
 * propagated, and a completed call returns null.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SyncSubscriptionListener;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;

class SyncSubscriptionTask implements Callable {

    final SubscriptionManager outer;
    final SyncSubscriptionListener listener;
    final Subscription subscription;

    SyncSubscriptionTask(final SubscriptionManager outer, final Subscription subscription, final SyncSubscriptionListener listener) {
        this.outer = outer;
        this.subscription = subscription;
        this.listener = listener;
    }

    @Override
    public Object call() throws Exception {
        try {
            // An NoConnectionException from anywhere in this block, including the connectivity check, is
            // reported as network unavailable.
            if(subscription != null && subscription.getId() != null) {
                // Connectivity is checked before the runner starts, so no sync is attempted while
                // offline.
                outer.systemInfo.assertConnectivity();
                (new SyncSubscriptionRunner(this.outer.context, this.subscription, new SyncFailureListener(this))).run();
            } else {
                // The warning names which precondition failed: the subscription itself or its id.
                KLog.w(this, "KIWI_SDK", "Could not sync subscription. " + (this.subscription == null?"Subscription can not be null.":"SubscriptionId can not be null"));
                if(this.listener != null) {
                    try {
                        // Listener failures are caught here so they cannot escape call().
                        this.listener.onError();
                    } catch (Exception e1) {
                        KLog.e(this, "KIWI_SDK", "Error executing listener on syncSubscription. message={0}", e1.getMessage(), e1);
                    }
                }
            }
        } catch (NoConnectionException e) {
            KLog.d(this, "KIWI_SDK", "Device is not connected to the internet! Sync subscription will NOT be performed.");
            if(this.listener != null) {
                try {
                    // This is the only path that reports onNetworkUnavailable; onError is not
                    // called here as well.
                    this.listener.onNetworkUnavailable();
                } catch (Exception e1) {
                    KLog.e(this, "KIWI_SDK", "Error executing listener on syncSubscription. message={0}", e1.getMessage(), e1);
                }
            }
        }

        // The Callable result carries nothing, and outcomes reach the caller only through the
        // listener.
        return null;
    }

}
