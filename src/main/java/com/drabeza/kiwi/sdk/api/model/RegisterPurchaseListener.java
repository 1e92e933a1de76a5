/*
 * Purchase registration callbacks; success passes an external transaction id, and onError passes a
 * message string.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface RegisterPurchaseListener {

    void onRegisteredPurchase(String externalTransactionId);

    void onProcessingPurchase();

    void onError(String message);
}
