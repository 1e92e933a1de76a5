/*
 * Callbacks for a subscription fetch; success delivers the whole Set, and onError gives no
 * details.
 */
package com.drabeza.kiwi.sdk.api.model;

import java.util.Set;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface FetchSubscriptionsListener {

    void onSuccess(Set<Subscription> subscriptions);

    void onError();
}
