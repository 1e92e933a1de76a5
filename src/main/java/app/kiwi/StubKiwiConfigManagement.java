/*
 * Answers every configuration query by logging a not-initialized message for that call. It then
 * returns null, or false for the sandbox flag.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiConfigManagement;

public class StubKiwiConfigManagement extends EventDispatcher implements KiwiConfigManagement {

    public StubKiwiConfigManagement() {
        super("KiwiConfigManagement");
    }

    @Override
    public String getApplicationKey() {
        logNotInitialized("getApplicationKey");
        return null;
    }

    @Override
    public boolean isSandboxEnabled() {
        logNotInitialized("isSandboxEnabled");
        return false;
    }

    @Override
    public String getGcmSenderId() {
        logNotInitialized("getGcmSenderId");
        return null;
    }

    @Override
    public String getManifestMetadata(String key) {
        // The key argument is ignored.
        logNotInitialized("getManifestMetadata");
        return null;
    }

    @Override
    @Deprecated
    public String getMainfestMetadata(String key) {
        // This deprecated variant logs under the name getManifestMetadata, so its calls look the
        // same in the log as calls to the other method.
        logNotInitialized("getManifestMetadata");
        return null;
    }
}
