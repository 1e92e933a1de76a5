/*
 * Builds a request carrying per-key private settings and a user id, filled through chained
 * withData and withUserId calls that each return this.
 */
package com.drabeza.kiwi.sdk.user.model;

import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import util.TimeSource;

import java.io.Serializable;
import java.util.Map;

@Keep
@KeepClassMemberNames
public class PrivateSettingsUpdateRequest implements Serializable {

    private static final long serialVersionUID = 796958361435997911L;

    private Map<String, PrivateSettings> data;
    /**
     * Stamped from TimeSource.now() when the object is created and never changed, since there is
     * no setter; it records creation time, not send time.
     */
    private Long requesterLocalTime = TimeSource.now();
    private String userId;

    public Map<String, PrivateSettings> getData() {
        return data;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public String getUserId() {
        return userId;
    }

    public PrivateSettingsUpdateRequest withData(final Map<String, PrivateSettings> data) {
        this.data = data;
        return this;
    }

    public PrivateSettingsUpdateRequest withUserId(final String userId) {
        this.userId = userId;
        return this;
    }
}
