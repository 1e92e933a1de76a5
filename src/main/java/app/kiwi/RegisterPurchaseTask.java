/*
 * Records a purchase as pending and starts registering it, as a Callable that always returns null.
 * call builds an UnregisteredPurchase from the command's fields, stamped with the current time,
 * and stores it in the owner's pending set. It then schedules a REGISTER_PURCHASE sync and runs a
 * RegisterPurchaseRunnable on the calling thread, with a callback that holds the set and the new
 * purchase. Any exception is logged and reported to the listener as a generic error.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseListener;
import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;
import java.util.concurrent.Callable;

class RegisterPurchaseTask implements Callable
{
    final SubscriptionManager owner;
    
    final RegisterPurchaseCommand command;
    
    final RegisterPurchaseListener listener;
    
    RegisterPurchaseTask(final SubscriptionManager owner, final RegisterPurchaseCommand command, final RegisterPurchaseListener listener) {
        this.owner = owner;
        this.command = command;
        this.listener = listener;
    }
    
    @Override
    public Object call() throws Exception {
        try {
            final UnregisteredPurchase unregisteredPurchase = new UnregisteredPurchase().withReceiptData(command.getReceiptData()).withExternalTransactionId(command.getTransactionId()).withSku(command.getSku()).withOriginalRequestTime(System.currentTimeMillis()).withMonetizationPlatform(command.getMonetizationPlatform());
            final Set<UnregisteredPurchase> purchases = owner.purchaseStore.getUnregisteredPurchases();
            // Replace any equal pending purchase with the newer one.
            if (purchases.contains(unregisteredPurchase)) {
                // Needed because Set.add leaves an equal element that is already present in place,
                // which would keep the older copy.
                purchases.remove(unregisteredPurchase);
            }
            purchases.add(unregisteredPurchase);
            // The set is saved before the registration attempt below, so the entry stays stored
            // even if that attempt throws.
            owner.purchaseStore.saveUnregisteredPurchases(purchases);
            SyncBufferManager.getInstance(owner.context).registerAsync(SyncItemType.REGISTER_PURCHASE, false);
            new RegisterPurchaseRunnable(owner.context, unregisteredPurchase, new PurchaseRegistrationCallback(this, purchases, unregisteredPurchase)).run();
        }
        catch (Exception ex) {
            KLog.e(this, "KIWI_SDK", "Error occurred trying register the purchase! Error: {0}", ex.getMessage());
            // The listener call has its own guard, so a failing listener is only logged and call
            // still returns null.
            try {
                listener.onError("Error occurred trying register the purchase.");
            }
            catch (Exception ex2) {
                KLog.e(this, "KIWI_SDK", "Error executing listener on registerPurchase. message={0}", ex2.getMessage(), ex2);
            }
        }
        return null;
    }
}
