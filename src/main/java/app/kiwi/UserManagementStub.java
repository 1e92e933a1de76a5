/*
 * Answers each user-management call with a default value, after logging a not-initialized message
 * through logNotInitialized with an operation label. The fetch methods return an already completed
 * future holding null and never call their listener. The local retrieval methods return a
 * completed future wrapping a new, empty model object. Both boolean queries return false, and
 * updateTags and useEmbeddedScenario change nothing.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiUserManagement;
import com.drabeza.kiwi.sdk.api.model.FetchInformationListener;
import com.drabeza.kiwi.sdk.api.model.FetchPrivateSettingsListener;
import com.drabeza.kiwi.sdk.api.model.FetchScenarioListener;
import com.drabeza.kiwi.sdk.api.model.FetchSharedSettingsListener;
import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.Scenario;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.UserInfo;

import java.util.Set;
import java.util.concurrent.Future;

public class UserManagementStub extends EventDispatcher implements KiwiUserManagement {
    public UserManagementStub() {
        super("KiwiUserManagement");
    }

    /**
     * The listener is not invoked, so a caller that waits for its callback gets none; only the
     * returned future signals completion.
     */
    @Override
    public Future<Void> fetchInformation(FetchInformationListener listener) {
        logNotInitialized("fetchInformation");
        return new CompletedFuture<>(null);
    }

    @Override
    public Future<Void> fetchPrivateSettings(String scenarioId, FetchPrivateSettingsListener listener) {
        logNotInitialized("fetchPrivateSettings");
        return new CompletedFuture<>(null);
    }

    @Override
    public Future<Void> fetchScenario(String scenarioId, FetchScenarioListener listener) {
        logNotInitialized("fetchScenario");
        return new CompletedFuture<>(null);
    }

    @Override
    public Future<Void> fetchSharedSettings(String scenarioId, FetchSharedSettingsListener listener) {
        logNotInitialized("fetchSharedSettings");
        return new CompletedFuture<>(null);
    }

    @Override
    public boolean hasScenario() {
        logNotInitialized("hasScenario");
        return false;
    }

    @Override
    public boolean isInstalled() {
        logNotInitialized("isInstalled");
        return false;
    }

    @Override
    public Future<UserInfo> retrieveLocalInformation() {
        // The logged label is shorter than the method name (localInformation, not
        // retrieveLocalInformation), and the other retrieve methods and updateTags ("tags") follow
        // the same pattern, so search logs by these labels.
        logNotInitialized("localInformation");
        return new CompletedFuture<>(new UserInfo());
    }

    @Override
    public Future<PrivateSettings> retrieveLocalPrivateSettings(String scenarioId) {
        logNotInitialized("localPrivateSettings");
        return new CompletedFuture<>(new PrivateSettings());
    }

    @Override
    public Future<Scenario> retrieveLocalScenario(String scenarioId) {
        logNotInitialized("localScenario");
        return new CompletedFuture<>(new Scenario());
    }

    @Override
    public Future<SharedSettings> retrieveLocalSharedSettings(String scenarioId) {
        logNotInitialized("localSharedSettings");
        return new CompletedFuture<>(new SharedSettings());
    }

    @Override
    public void updateTags(Set<String> tags) {
        logNotInitialized("tags");
    }

    @Override
    public void useEmbeddedScenario(Long index, int resourceId) {
        // Both overloads log the same label, so a log entry does not show which one was called.
        logNotInitialized("useEmbeddedScenario");
    }

    @Override
    public void useEmbeddedScenario(Long index, String filename) {
        logNotInitialized("useEmbeddedScenario");
    }
}
