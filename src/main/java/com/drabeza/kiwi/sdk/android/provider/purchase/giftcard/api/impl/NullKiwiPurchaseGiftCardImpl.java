/*
 * Fallback returned by getInstance when the SDK is missing or not initialized. redeemGiftCard only
 * logs an error and never calls the listener, so a caller waiting for a callback gets none.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.impl;

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.KiwiPurchaseGiftCard;
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCallback;
import com.drabeza.kiwi.sdk.util.log.KLog;

public class NullKiwiPurchaseGiftCardImpl implements KiwiPurchaseGiftCard {
    private static final String LOG_TAG = "KIWI_SDK_PP_GFC";

    public NullKiwiPurchaseGiftCardImpl() {
        KLog.e(this, LOG_TAG, "KiwiPurchase GiftCard initialized with error. Using null implementation");
    }

    /**
     * The message fills the {0} slot of the logged text.
     */
    public void logError(final String message) {
        KLog.e(this, LOG_TAG, "KiwiPurchaseGiftCard {0} failed. KiwiPurchase not initialized", message);
    }

    @Override
    public void redeemGiftCard(final String giftCardCode, final GiftCardCallback listener) {
        logError("Error redeemGiftCard");
    }
}
