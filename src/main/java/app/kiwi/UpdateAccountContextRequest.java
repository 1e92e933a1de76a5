/*
 * Request body built by chaining the with* calls on a new instance. Each of them returns the same
 * object, and the getters read the values back. The requester time has no setter and is fixed
 * once, at construction.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Map;

/**
 * Body of an UPDATE_ACCOUNT_CONTEXT call: the account context by namespace.
 */
@KeepGettersSetters
public class UpdateAccountContextRequest {

    private String appInstallId;
    private String userId;
    private Map<String, Map<String, String>> context;
    /**
     * Taken when the object is created, not when it is sent, so a request kept for later carries
     * that earlier time.
     */
    private Long requesterLocalTime = util.TimeSource.now();

    public UpdateAccountContextRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public UpdateAccountContextRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Fills the context field. The caller's map is stored as given, not copied, so later changes
     * to it show through getContext.
     */
    public UpdateAccountContextRequest withCredentials(Map<String, Map<String, String>> context) {
        this.context = context;
        return this;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Map<String, String>> getContext() {
        return context;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }
}
