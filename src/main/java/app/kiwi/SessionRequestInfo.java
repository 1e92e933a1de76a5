/*
 * A request payload for session handling: user id, credentials map, install id, authentication
 * platform id, extra info map and the requester's local time. Fields can be set through chained
 * with-methods or plain setters, and read through getters. The class carries the
 * KeepGettersSetters annotation.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;
import java.util.Map;

@KeepGettersSetters
public class SessionRequestInfo
{
    private String userId;
    private Map<String, String> credentials;
    private String appInstallId;
    private Integer authenticationPlatformId;
    private Map<String, String> extraInfo;
    /**
     * Set to epoch milliseconds when the object is created. It therefore records the creation
     * time, not the send time, unless setRequesterLocalTime changes it.
     */
    private Long requesterLocalTime = new Date().getTime();

    /**
     * Each with-method returns this so calls can be chained, for example new
     * SessionRequestInfo().withUserId(u).withAppInstallId(i).
     */
    public SessionRequestInfo withAuthenticationPlatformId(Integer authenticationPlatformId)
    {
        this.authenticationPlatformId = authenticationPlatformId;
        return this;
    }

    public SessionRequestInfo withUserId(String userId)
    {
        this.userId = userId;
        return this;
    }

    /**
     * The map is kept by reference, so later changes the caller makes to it show up in this
     * object.
     */
    public SessionRequestInfo withCredentials(Map<String, String> credentials)
    {
        this.credentials = credentials;
        return this;
    }

    public SessionRequestInfo withAppInstallId(String appInstallId)
    {
        this.appInstallId = appInstallId;
        return this;
    }

    public SessionRequestInfo withExtraInfo(Map<String, String> extraInfo)
    {
        this.extraInfo = extraInfo;
        return this;
    }

    public String getAppInstallId()
    {
        return appInstallId;
    }

    public Integer getAuthenticationPlatformId()
    {
        return authenticationPlatformId;
    }

    public Map<String, String> getCredentials()
    {
        return credentials;
    }

    public Map<String, String> getExtraInfo()
    {
        return extraInfo;
    }

    public Long getRequesterLocalTime()
    {
        return requesterLocalTime;
    }

    public String getUserId()
    {
        return userId;
    }

    /**
     * A public no-argument constructor creates an empty instance that only has the local time
     * filled in.
     */
    public SessionRequestInfo()
    {
    }

    public void setAppInstallId(String appInstallId)
    {
        this.appInstallId = appInstallId;
    }

    public void setAuthenticationPlatformId(Integer authenticationPlatformId)
    {
        this.authenticationPlatformId = authenticationPlatformId;
    }

    public void setCredentials(Map<String, String> credentials)
    {
        this.credentials = credentials;
    }

    public void setExtraInfo(Map<String, String> extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    /**
     * Only this setter can change the local time after creation, because there is no with-method
     * for it.
     */
    public void setRequesterLocalTime(Long requesterLocalTime)
    {
        this.requesterLocalTime = requesterLocalTime;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
