/*
 * Mutable request bean for a sync call. It holds an install id, an authentication platform id,
 * credential and extra-info maps, a user id and the requester's local time. Fluent with-methods
 * return this for chaining, and plain getters and setters cover every field.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;
import java.util.Map;

@KeepGettersSetters
public class SyncRequest
{

    private String appInstallId;

    private Integer authenticationPlatformId;

    private Map<String, String> credentials;

    private Map<String, String> extraInfo;

    /**
     * Set once at construction to the current time in epoch milliseconds from Date.getTime. No
     * with-method covers it, so only setRequesterLocalTime replaces it.
     */
    private Long requesterLocalTime = Long.valueOf(new Date().getTime());

    private String userId;

    public SyncRequest withAuthenticationPlatformId(final Integer authenticationPlatformId)
    {
        this.authenticationPlatformId = authenticationPlatformId;
        return this;
    }

    public SyncRequest withUserId(final String userId)
    {
        this.userId = userId;
        return this;
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it show through
     * getCredentials; withExtraInfo behaves the same way.
     */
    public SyncRequest withCredentials(final Map<String, String> credentials)
    {
        this.credentials = credentials;
        return this;
    }

    public SyncRequest withAppInstallId(final String appInstallId)
    {
        this.appInstallId = appInstallId;
        return this;
    }

    public SyncRequest withExtraInfo(final Map<String, String> extraInfo)
    {
        this.extraInfo = extraInfo;
        return this;
    }

    public String getAppInstallId()
    {
        return this.appInstallId;
    }

    public Integer getAuthenticationPlatformId()
    {
        return this.authenticationPlatformId;
    }

    public Map<String, String> getCredentials()
    {
        return this.credentials;
    }

    public Map<String, String> getExtraInfo()
    {
        return this.extraInfo;
    }

    public Long getRequesterLocalTime()
    {
        return this.requesterLocalTime;
    }

    public String getUserId()
    {
        return this.userId;
    }

    /**
     * Setters mirror the with-methods but return nothing, so they cannot be chained.
     */
    public void setAppInstallId(final String appInstallId)
    {
        this.appInstallId = appInstallId;
    }

    public void setAuthenticationPlatformId(final Integer authenticationPlatformId)
    {
        this.authenticationPlatformId = authenticationPlatformId;
    }

    public void setCredentials(final Map<String, String> credentials)
    {
        this.credentials = credentials;
    }

    public void setExtraInfo(final Map<String, String> extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    /**
     * Accepts null, replacing the construction-time value.
     */
    public void setRequesterLocalTime(final Long requesterLocalTime)
    {
        this.requesterLocalTime = requesterLocalTime;
    }

    public void setUserId(final String userId)
    {
        this.userId = userId;
    }

}
