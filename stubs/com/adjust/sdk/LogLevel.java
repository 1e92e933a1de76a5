// Stand-in for the Adjust attribution SDK's LogLevel (com.adjust.sdk), which is not served: the
// levels map to android.util.Log priorities.
package com.adjust.sdk;

import android.util.Log;

public enum LogLevel {
    VERBOSE(Log.VERBOSE), INFO(Log.INFO);

    private final int androidLogLevel;

    LogLevel(int androidLogLevel) {
        this.androidLogLevel = androidLogLevel;
    }

    int getAndroidLogLevel() {
        return androidLogLevel;
    }
}
