/*
 * Account subscriptions callbacks; success passes a Set of Subscription, and any
 * FetchAccountOperationListener reference can still report errors.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import java.util.Set;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface FetchAccountSubscriptionsListener extends FetchAccountOperationListener {

    void onSuccess(Set<Subscription> subscriptions);

    void onError(FetchAccountResponse fetchAccountResponse);
}
