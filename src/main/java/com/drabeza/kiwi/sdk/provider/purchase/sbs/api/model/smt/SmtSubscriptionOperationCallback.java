/*
 * Receives the outcome of an SMT operation: the response on success or on error, and nothing when
 * the network is unavailable.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface SmtSubscriptionOperationCallback<T> {

    void onSuccess(T response);

    void onError(T response);

    void onNetworkUnavailable();
}
