/*
 * A carrier-billing call ends in success or error, both carrying the response, or in network
 * unavailable with no response.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface CarrierBillingOperationCallbackListener<T> {

    void onSuccess(T response);

    void onError(T response);

    void onNetworkUnavailable();
}
