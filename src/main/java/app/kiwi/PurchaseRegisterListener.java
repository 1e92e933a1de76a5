package app.kiwi;

import com.drabeza.kiwi.sdk.billing.model.RegisterPurchaseResponse;

/**
 * Told how the server took a purchase sent to it.
 */
interface PurchaseRegisterListener {

    void onSuccess(RegisterPurchaseResponse response);

    void onFailure(RegisterPurchaseResponse response);
}
