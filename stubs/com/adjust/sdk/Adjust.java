// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which is not served. It keeps the
// configuration given to onCreate and writes each tracked event and session change to the log,
// at the configured level, instead of sending it to the attribution service.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static boolean resumed;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        log("Started for app token " + adjustConfig.getAppToken() + " in " + adjustConfig.getEnvironment());
    }

    public static synchronized void onResume() {
        resumed = true;
        log("Session resumed");
    }

    public static synchronized void onPause() {
        resumed = false;
        log("Session paused");
    }

    /** Events tracked before onCreate are dropped, as the SDK does before it is started. */
    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null) return;
        log("Event " + event.getEventToken() + " " + event.getCallbackParameters() + (resumed ? "" : " (in background)"));
    }

    private static void log(String message) {
        if (config != null) Log.println(config.getLogLevel().getAndroidLogLevel(), TAG, message);
    }
}
