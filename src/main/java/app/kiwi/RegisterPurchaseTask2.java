/*
 * Registers an on-demand subscription purchase when run as a Callable. It builds an
 * UnregisteredPurchase from the command, stamped with the current time, and stores it in the
 * owner's set of unregistered purchases. It then queues a sync item through SyncBufferManager.
 * Last, it runs RegisterPurchaseRunnable with a callback that holds this task, the set and the
 * purchase. Any exception is logged and reported to the listener's onError, and call always
 * returns null.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;
import java.util.concurrent.Callable;

class RegisterPurchaseTask2 implements Callable {
    final RegisterPurchaseCommand command;
    final RegisterSubscriptionListener listener;
    final SubscriptionManager owner;

    RegisterPurchaseTask2(SubscriptionManager owner, RegisterPurchaseCommand command, RegisterSubscriptionListener listener) {
        this.owner = owner;
        this.command = command;
        this.listener = listener;
    }

    @Override
	public Object call() throws Exception {
        try {
            final UnregisteredPurchase purchase = (new UnregisteredPurchase())
                    .withReceiptData(this.command.getReceiptData())
                    .withExternalTransactionId(this.command.getTransactionId())
                    .withSku(this.command.getSku())
                    .withOriginalRequestTime(System.currentTimeMillis())
                    .withMonetizationPlatform(this.command.getMonetizationPlatform())
                    .withShouldRegisterSubscription(Boolean.valueOf(true));
            // Set.add keeps an existing equal element, so removing it first lets the store hold
            // this newly stamped instance.
            Set<UnregisteredPurchase> purchases = this.owner.purchaseStore.getUnregisteredPurchases();
            if (purchases.contains(purchase)) {
                purchases.remove(purchase);
            }

            purchases.add(purchase);
            // Saved before the sync registration and the runnable, so the purchase stays stored if
            // those later steps throw.
            this.owner.purchaseStore.saveUnregisteredPurchases(purchases);
            SyncBufferManager.getInstance(this.owner.context).registerAsync(SyncItemType.REGISTER_ON_DEMAND_SUBSCRIPTION, false);
            // run is called directly, so registration happens on the thread that executes this
            // task.
            new RegisterPurchaseRunnable(this.owner.context, purchase, new RegisterSubscriptionCallback(this, purchases, purchase)).run();
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error occurred trying register the onDemandSubscription! Error: {0}", new Object[]{e.getMessage()});

            // A throwing listener is only logged, so listener exceptions do not escape call.
            try {
                this.listener.onError();
            } catch (Exception listenerError) {
                KLog.e(this, "KIWI_SDK", "Error executing listener on onDemandSubscription. message={0}", new Object[]{listenerError.getMessage(), listenerError});
            }
        }

        return null;
    }
}
