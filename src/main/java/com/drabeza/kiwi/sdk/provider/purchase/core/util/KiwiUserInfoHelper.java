package com.drabeza.kiwi.sdk.provider.purchase.core.util;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Reads the stored user info from the SDK for a purchase request; null if it can't.
 */
@Keep
public final class KiwiUserInfoHelper {

    private KiwiUserInfoHelper() {
    }

    public static UserInfo retrieveUserInfo(KiwiSDK kiwiSDK) {
        try {
            return kiwiSDK.user().retrieveLocalInformation().get();
        } catch (Exception e) {
            KLog.e(KiwiUserInfoHelper.class, "KIWI_SDK", "Could not read the stored user info. message={0}", e.getMessage());
            return null;
        }
    }
}
