/*
 * Builds the request that redeems a gift card code by joining the code with identity data read
 * from the SDK: the account UUID from the account profile, the install and user ids from the user
 * info, and the session media info. Each piece is looked up through its helper on every call, so
 * the request reflects the SDK state at that moment.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.util;

import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionRequest;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiAccountHelper;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiMediaTrackHelper;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiUserInfoHelper;

public class GiftCardRequestBuilder {

    public static GiftCardCreateSubscriptionRequest buildFrom(String giftCardCode, KiwiSDK kiwiSDK) {
        final UserInfo userInfo = KiwiUserInfoHelper.retrieveUserInfo(kiwiSDK);
        final AccountProfile accountProfile = KiwiAccountHelper.retrieveAccountProfile(kiwiSDK);

        GiftCardCreateSubscriptionRequest giftCardRequest = new GiftCardCreateSubscriptionRequest();
        // With no account profile, the account UUID stays unset and the build still goes ahead;
        // missing user info likewise leaves the install and user ids unset.
        if (accountProfile != null) {
            giftCardRequest.setAccountUuid(accountProfile.getAccountInfo().getAccountUUID());
        }
        if (userInfo != null) {
            giftCardRequest.setAppInstallId(userInfo.getAppInstallId());
            giftCardRequest.setUserId(userInfo.getUserId());
        }
        giftCardRequest.setSessionMediaInfo(KiwiMediaTrackHelper.retrieveMediaInfo(kiwiSDK));
        giftCardRequest.setGiftCardCode(giftCardCode);
        return giftCardRequest;
    }
}
