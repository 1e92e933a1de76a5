/*
 * Builds a request carrying per-key shared settings and a user id, set by chaining withData and
 * withUserId, which both return the same instance.
 */
package com.drabeza.kiwi.sdk.user.model;

import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import util.TimeSource;

import java.io.Serializable;
import java.util.Map;

@Keep
@KeepClassMemberNames
public class SharedSettingsUpdateRequest implements Serializable {

    private static final long serialVersionUID = -7625190325348312121L;

    private Map<String, SharedSettings> data;
    /**
     * Set once at construction from TimeSource.now(); with no setter it keeps that moment even if
     * the request is sent much later.
     */
    private Long requesterLocalTime = TimeSource.now();
    private String userId;

    public Map<String, SharedSettings> getData() {
        return data;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public String getUserId() {
        return userId;
    }

    public SharedSettingsUpdateRequest withData(final Map<String, SharedSettings> data) {
        this.data = data;
        return this;
    }

    public SharedSettingsUpdateRequest withUserId(final String userId) {
        this.userId = userId;
        return this;
    }

}
