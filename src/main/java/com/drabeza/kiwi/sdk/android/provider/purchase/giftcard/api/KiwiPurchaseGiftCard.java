/*
 * Redeems a gift card code; the call returns nothing, and its outcome reaches the GiftCardCallback
 * passed in.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api;

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCallback;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionResponse;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiPurchaseGiftCard {




    void redeemGiftCard(String giftCardCode, GiftCardCallback listener);
}
