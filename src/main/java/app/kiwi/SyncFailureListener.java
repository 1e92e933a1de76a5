/*
 * Logs the failure, then calls onError on the listener read from the task at that moment, skipping
 * the call when none is set.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.SyncSubscriptionListener;
import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Reports a failed subscription synchronization to the task's listener.
 */
class SyncFailureListener implements Marker2 {

    final SyncSubscriptionTask manager;

    SyncFailureListener(final SyncSubscriptionTask manager) {
        this.manager = manager;
    }


    public void onSyncFailed() {
        KLog.d(this, "KIWI_SDK", "Subscription was NOT successfully synchronized!");
        final SyncSubscriptionListener listener = manager.listener;
        if (listener != null) {
            // Listener exceptions are caught and logged, so a failing callback does not propagate
            // out of onSyncFailed.
            try {
                listener.onError();
            } catch (final Exception ex) {
                KLog.e(this, "KIWI_SDK", "Error executing listener on syncSubscription. message={0}",
                        ex.getMessage(), ex);
            }
        }
    }

}
