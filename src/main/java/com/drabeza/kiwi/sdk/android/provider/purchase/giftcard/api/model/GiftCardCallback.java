/*
 * Receives a redemption's outcome: a response on success or on error, and no argument when the
 * network is unavailable.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface GiftCardCallback {

    void onSuccess(GiftCardCreateSubscriptionResponse response);

    void onError(GiftCardCreateSubscriptionResponse response);

    void onNetworkUnavailable();
}
