/*
 * Declares synchronous reads of the application key, the sandbox flag, the GCM sender id and
 * manifest metadata by key.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiConfigManagement {

    String getApplicationKey();

    boolean isSandboxEnabled();

    String getGcmSenderId();

    String getManifestMetadata(String key);

    @Deprecated
    String getMainfestMetadata(String key);
}
