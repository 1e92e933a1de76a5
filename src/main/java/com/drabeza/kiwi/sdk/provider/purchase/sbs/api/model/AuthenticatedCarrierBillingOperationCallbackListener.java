/*
 * Adds the two extra outcomes of SMS-pincode flows to the base listener: timeout and missing
 * RECEIVE_SMS permission.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface AuthenticatedCarrierBillingOperationCallbackListener<T> extends CarrierBillingOperationCallbackListener<T> {

    void onTimeout();

    void onMissingReceiveSMSPermission();
}
