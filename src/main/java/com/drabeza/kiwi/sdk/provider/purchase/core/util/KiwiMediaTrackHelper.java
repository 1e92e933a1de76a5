package com.drabeza.kiwi.sdk.provider.purchase.core.util;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Reads the media info of this session from the SDK for a purchase request; null if it can't.
 */
@Keep
public final class KiwiMediaTrackHelper {

    private KiwiMediaTrackHelper() {
    }

    public static MediaInfo retrieveMediaInfo(KiwiSDK kiwiSDK) {
        try {
            return kiwiSDK.media().getSessionMediaInfo().get();
        } catch (Exception e) {
            KLog.e(KiwiMediaTrackHelper.class, "KIWI_SDK", "Could not read the media info of this session. message={0}", e.getMessage());
            return null;
        }
    }
}
