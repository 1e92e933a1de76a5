package com.drabeza.kiwi.sdk.provider.purchase.core.util;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Reads the stored account profile from the SDK for a purchase request; null if it can't.
 */
@Keep
public final class KiwiAccountHelper {

    private KiwiAccountHelper() {
    }

    public static AccountProfile retrieveAccountProfile(KiwiSDK kiwiSDK) {
        try {
            return kiwiSDK.account().retrieveLocalAccountProfile().get();
        } catch (Exception e) {
            KLog.e(KiwiAccountHelper.class, "KIWI_SDK", "Could not read the stored account profile. message={0}", e.getMessage());
            return null;
        }
    }
}
