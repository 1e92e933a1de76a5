/*
 * Reports the result of registering one purchase to the listener of the owning
 * RegisterPurchaseTask. A failed call only logs the failure and signals that the purchase is still
 * processing. A completed call removes the purchase from the shared pending set, saves the
 * remainder through the task owner's purchase store, and maps the status to one listener callback.
 * Exceptions thrown by the listener are caught and logged.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.billing.model.RegisterPurchaseResponse;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;

class PurchaseRegistrationCallback implements PurchaseRegisterListener {
    final RegisterPurchaseTask owner;
    /**
     * Raw set of purchases awaiting registration, shared with the caller and changed in place by
     * onSuccess.
     */
    final Set pendingPurchases;
    final UnregisteredPurchase purchase;

    PurchaseRegistrationCallback(RegisterPurchaseTask owner, Set set, UnregisteredPurchase purchase) {
        this.owner = owner;
        this.pendingPurchases = set;
        this.purchase = purchase;
    }

    @Override
    public void onFailure(RegisterPurchaseResponse response) {
        KLog.d(this, "KIWI_SDK", "Purchase was NOT successfully registered! Status={0} Message={1}", response.getStatus(), response.getMessage());
        try {
            // The purchase stays in the pending set, and the stored set is not rewritten here.
            owner.listener.onProcessingPurchase();
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error executing listener on registerPurchase. message={0}", e.getMessage(), e);
        }
    }

    @Override
    public void onSuccess(RegisterPurchaseResponse response) {
        RegisterPurchaseResponse.Status status = response.getStatus();
        String msg = response.getMessage();
        String transactionId = response.getExternalTransactionId();
        KLog.d(this, "KIWI_SDK", "Purchase was successfully registered! Status={0}, Purchase={1}", response.getStatus(), transactionId);
        // Removal and saving come before the status is read, so every completed call drops the
        // purchase from the saved set, including INVALID_PURCHASE and error statuses.
        pendingPurchases.remove(purchase);
        owner.owner.purchaseStore.saveUnregisteredPurchases(pendingPurchases);
        try {
            // A null status makes the switch throw; the catch below logs that, after the purchase
            // has already been removed.
            switch (status) {
                case SUCCESS:
                    owner.listener.onRegisteredPurchase(transactionId);
                    break;
                case INVALID_PURCHASE:
                    KLog.d(this, "KIWI_SDK", "Error on registerPurchase. Status:{0}, Message: {1}", status, msg);
                    owner.listener.onError(response.getMessage());
                    break;
                case VERIFICATION_ERROR:
                case INTERNAL_ERROR:
                    KLog.d(this, "KIWI_SDK", "Platform error on registerPurchase. Status:{0}, Message: {1}", status, msg);
                    owner.listener.onProcessingPurchase();
                    break;
                default:
                    KLog.d(this, "KIWI_SDK", "Inconsistent state on registerPurchase! OperationStatus is UNKNOWN but success state was handled!");
                    owner.listener.onError("Inconsistent state on registerPurchase! OperationStatus is UNKNOWN but success state was handled!");
                    break;
            }
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error executing listener on registerPurchase. message={0}", e.getMessage(), e);
        }
    }
}
