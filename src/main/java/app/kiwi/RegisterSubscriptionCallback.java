/*
 * Receives the outcome of registering one unregistered purchase for its owning task. On success it
 * removes the purchase from the pending set it shares with the task and saves the remaining set
 * through the task owner's purchase store. It then tells the task's listener which outcome
 * occurred. On failure it only tells the listener that the subscription is still processing.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.billing.model.OperationStatus;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;

class RegisterSubscriptionCallback implements SubscriptionRegisterListener {
   final RegisterPurchaseTask2 owner;
   final Set pendingSubscriptions;
   final UnregisteredPurchase purchase;

   RegisterSubscriptionCallback(RegisterPurchaseTask2 owner, Set pendingSubscriptions, UnregisteredPurchase
           purchase) {
      this.owner = owner;
      this.pendingSubscriptions = pendingSubscriptions;
      this.purchase = purchase;
   }

   @Override
   public void onSuccess(Subscription subscription, OperationStatus status) {
      KLog.d(this, "KIWI_SDK", "OnDemand Subscription was successfully registered! Status={0}, Subscription={1}", new Object[]{
              status,
              subscription
      });
      // Removal and saving happen for every success status, including the invalid ones, so the
      // saved set no longer holds this purchase.
      this.pendingSubscriptions.remove(this.purchase);
      this.owner.owner.purchaseStore.saveUnregisteredPurchases(this.pendingSubscriptions);

      try {
         switch (status) {
            // Both invalid statuses lead to the same listener call.
            case INVALID_SUBSCRIPTION:
            case INVALID_PURCHASE:
               this.owner.listener.onInvalidSubscription(subscription);
               return;
            case REGISTERED:
               this.owner.listener.onRegisteredSubscription(subscription);
               return;
            case RESTORED:
               this.owner.listener.onRestoredSubscription(subscription);
               return;
            default:
               KLog.d(this, "KIWI_SDK", "Inconsistent state on registerSubscription! OperationStatus is UNKNOWN but success state was handled!");
               this.owner.listener.onProcessingSubscription();
               return;
         }
      } catch (Exception e) {
         KLog.e(this, "KIWI_SDK", "Error executing listener on registerSubscription. message={0}", e.getMessage(), e);
      }
   }

   @Override
   public void onFailure(OperationStatus status) {
      // The pending set is left unchanged here, so the purchase stays in it.
      KLog.d(this, "KIWI_SDK", "OnDemand Subscription was NOT successfully registered! Status={0}", status);

      try {
         this.owner.listener.onProcessingSubscription();
      } catch (Exception e) {
         KLog.e(this, "KIWI_SDK", "Error executing listener on registerSubscription. message={0}", e.getMessage(), e);
      }

   }
}
