package kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiSDKBuilder;
import com.drabeza.kiwi.sdk.api.KiwiSDKContainer;

/**
 * Starts the Kiwi SDK for BlockBuilder and hands out the instance it built.
 */
public final class ErrorConsumer {

    private ErrorConsumer() {
    }

    /**
     * Builds the SDK once per process. A build that fails leaves the do-nothing SDK in place, and
     * a later call tries again.
     */
    public static synchronized void initialize(Context context) {
        KiwiSDK sdk = KiwiSDKContainer.get();
        if (sdk == null || !sdk.initializedSuccessfuly()) {
            KiwiSDKBuilder.create().withContext(context).build();
        }
    }

    /**
     * The SDK built by initialize, or null before it ran.
     */
    public static KiwiSDK getKiwiSdk() {
        return KiwiSDKContainer.get();
    }
}
