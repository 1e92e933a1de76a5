package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.billing.model.OperationStatus;

/**
 * Told how the server took a subscription sent to it.
 */
interface SubscriptionRegisterListener {

    void onSuccess(Subscription subscription, OperationStatus status);

    void onFailure(OperationStatus status);
}
