/*
 * Serializable request bean for a subscription sync, holding the user, install and subscription
 * ids and the requester's local time. With-methods set three of the fields and return this for
 * chaining; setters cover all four, and toString prints them for logging.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class SyncSubscriptionRequest
        implements Serializable
{

    /**
     * Fixed version id, so serialized forms are matched on this value rather than on one computed
     * from the class shape.
     */
    private static final long serialVersionUID = -2650499255279582684L;

    private String appInstallId;

    /**
     * Unlike SyncRequest, this field starts null and is set only through setRequesterLocalTime.
     */
    private Long requesterLocalTime;

    private Long subscriptionId;

    private String userId;

    public SyncSubscriptionRequest withSubscriptionId(final Long subscriptionId)
    {
        this.subscriptionId = subscriptionId;
        return this;
    }

    public SyncSubscriptionRequest withUserId(final String userId)
    {
        this.userId = userId;
        return this;
    }

    public SyncSubscriptionRequest withAppInstallId(final String appInstallId)
    {
        this.appInstallId = appInstallId;
        return this;
    }

    public String getAppInstallId()
    {
        return this.appInstallId;
    }

    public Long getRequesterLocalTime()
    {
        return this.requesterLocalTime;
    }

    public Long getSubscriptionId()
    {
        return this.subscriptionId;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public void setAppInstallId(final String appInstallId)
    {
        this.appInstallId = appInstallId;
    }

    public void setRequesterLocalTime(final Long requesterLocalTime)
    {
        this.requesterLocalTime = requesterLocalTime;
    }

    public void setSubscriptionId(final Long subscriptionId)
    {
        this.subscriptionId = subscriptionId;
    }

    public void setUserId(final String userId)
    {
        this.userId = userId;
    }

    /**
     * Quotes the two string ids, prints the numbers bare, and shows unset fields as null; for
     * example, SyncSubscriptionRequest{userId='u', appInstallId='null', requesterLocalTime=null,
     * subscriptionId=5}.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("SyncSubscriptionRequest{");
        sb.append("userId='").append(this.userId).append('\'');
        sb.append(", appInstallId='").append(this.appInstallId).append('\'');
        sb.append(", requesterLocalTime=").append(this.requesterLocalTime);
        sb.append(", subscriptionId=").append(this.subscriptionId);
        sb.append('}');
        return sb.toString();
    }

}
