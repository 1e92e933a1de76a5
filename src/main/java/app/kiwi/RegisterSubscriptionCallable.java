/*
 * Registers one purchase for an owning subscription manager. call builds an unregistered
 * subscription from the command, replaces any equal entry in the manager's purchase store and
 * saves the set. It then asks the sync buffer to process subscription registration. Last, it runs
 * a registration task on the calling thread, with a callback that holds this callable, the saved
 * set and the new subscription.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionListener;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;
import java.util.concurrent.Callable;

class RegisterSubscriptionCallable implements Callable
{
	final SubscriptionManager owner;
	final RegisterSubscriptionCommand command;
	final AccountAction mode;
    final RegisterSubscriptionListener listener;

	RegisterSubscriptionCallable(SubscriptionManager owner, RegisterSubscriptionCommand s, AccountAction mode, RegisterSubscriptionListener listener)
	{
		this.owner = owner;
		this.command = s;
		this.mode = mode;
		this.listener = listener;
	}
	
	@Override
	public Object call() throws Exception
	{
		 try
        {

            // The request time is taken when call runs, and the restore flag is true only for
            // AccountAction.RESTORE.
            UnregisteredSubscription subscription = new UnregisteredSubscription()
                    .withReceiptData(command.getReceiptData())
                    .withExternalTransactionId(command
                            .getTransactionId())
                    .withSku(command.getSku())
                    .withOriginalRequestTime(
                            System.currentTimeMillis())
                    .withSubscriptionPlatform(
                            command.getSubscriptionPlatform())
                    .withSubscriptionType(
                            command.getSubscriptionType())
                    // if the purchase comes from restoration
                    // flow
                    .withShouldBeRestored(
                            mode == AccountAction.RESTORE);

            // getting local purchase store for all
            // subscriptions
            Set<UnregisteredSubscription> purchases = owner.purchaseStore.getUnregisteredSubscriptions();
            // Set.add keeps an existing equal element, so the old entry is removed first; this
            // makes the set hold the newly built object with its fresh request time.
            if (purchases.contains(subscription))
            {
                purchases.remove(subscription);
            }

            // adding the purchase to the list of
            // unregistered subscriptions
            purchases.add(subscription);
            // The set is saved before the sync buffer is notified and before the task runs, so the
            // stored set already contains this subscription when either of them starts.
            owner.purchaseStore.saveUnregisteredSubscriptions(purchases);

            // sync buffer is being notified to process
            // the purchase
            SyncBufferManager.getInstance(owner.context)
                      .registerAsync(SyncItemType.REGISTER_SUBSCRIPTION, false);

            RegisterSubscriptionTask registerTask = new RegisterSubscriptionTask(
                    owner.context, subscription, new SubscriptionRegistrationCallback(this, purchases,
                        subscription));

            registerTask.run();
        }
        catch (Exception e)
        {
            // Any exception in the steps above is logged and reported through listener.onError. A
            // failure inside the listener is logged and swallowed, and call then returns null.
            KLog.e(this, "KIWI_SDK",
                    "Error occurred trying register the subscription! Error:{0}", e.getMessage());
            try
            {
                listener.onError();
            }
            catch (Exception ex)
            {
                KLog.e(this, "KIWI_SDK",
                        "Error executing listener on registerSubscription. message={0}",
                        ex.getMessage(), ex);
            }
        }
        return null;
	}	
}
