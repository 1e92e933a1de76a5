/*
 * Creates the SDK from an Android context and registers the result in KiwiSDKContainer before
 * returning it. Callers chain create(), withContext(...) and build(); if construction throws, a
 * do-nothing SDK is registered and returned instead.
 */
package com.drabeza.kiwi.sdk.api;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import app.kiwi.IneffectiveKiwiSdk;
import app.kiwi.KiwiSdkImpl;

@Keep
public class KiwiSDKBuilder {

    public static final String LOGTAG = "KIWI_SDK";

    private Context context;

    private KiwiSDK sdk;

    private KiwiSDKBuilder() {
    }

    public static synchronized KiwiSDKBuilder create() {
        return new KiwiSDKBuilder();
    }

    /**
     * If withContext was never called, the call on the null context throws a NullPointerException,
     * which the catch turns into the fallback instance; otherwise the SDK gets the application
     * context, not the one passed in.
     */
    public KiwiSDK build() {
        try {
            sdk = new KiwiSdkImpl(context.getApplicationContext());
        } catch (Exception e) {
            // Falls back to an SDK instance that does nothing when the real one can't be built
            KLog.e(this, LOGTAG, "Error building KiwiSDK! An instance of KiwiSDK ineffective " +
                            "will be used instead. See logs with tag: {0}; message={1}",
                    new Object[]{LOGTAG, e.getMessage(), e});
            sdk = new IneffectiveKiwiSdk();
        }
        KiwiSDKContainer.put(sdk);
        return sdk;
    }

    public KiwiSDKBuilder withContext(Context context) {
        this.context = context;
        return this;
    }

}
