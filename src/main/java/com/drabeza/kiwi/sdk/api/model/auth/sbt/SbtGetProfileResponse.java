/*
 * Carries the result of fetching a user's SBT profile: a status, an optional message, a user hash
 * and the profile itself. A no-argument instance starts at UNKNOWN_ERROR with every other field
 * null. The two-argument constructor sets only status and message, so userHash and profile stay
 * null until a setter or with-method fills them. The with-methods change this same object and
 * return it, so calls can be chained while one response is built.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.auth.sbt.model.SbtProfile;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Class used to represent the response of getting the profile
 * information of a user authenticated in the SBT service.
 */
@Keep
@KeepClassMemberNames
public class SbtGetProfileResponse {

    private SbtGetProfileResultStatus status;
    private String statusMessage;
    /**
     * Stays null unless set explicitly, because neither constructor assigns it.
     */
    private String userHash;
    private SbtProfile profile;

    public SbtGetProfileResponse() {
        this.status = SbtGetProfileResultStatus.UNKNOWN_ERROR;
    }

    public SbtGetProfileResponse(SbtGetProfileResultStatus status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    public SbtProfile getProfile() {
        return profile;
    }

    public SbtGetProfileResultStatus getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getUserHash() {
        return userHash;
    }

    public void setProfile(SbtProfile profile) {
        this.profile = profile;
    }

    public void setStatus(SbtGetProfileResultStatus status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    @Override
    public String toString() {
        // Renders profile through SbtProfile's own toString, so this part of the output depends on
        // that class.
        return "SbtGetProfileResponse{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                ", userHash='" + userHash + '\'' +
                ", profile=" + profile +
                '}';
    }

    /**
     * Returns this instance after the assignment, so calls like
     * withStatus(s).withUserHash(h).withProfile(p) can be chained.
     */
    public SbtGetProfileResponse withProfile(SbtProfile profile) {
        this.profile = profile;
        return this;
    }

    public SbtGetProfileResponse withStatus(SbtGetProfileResultStatus status) {
        this.status = status;
        return this;
    }

    public SbtGetProfileResponse withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }

    public SbtGetProfileResponse withUserHash(String userHash) {
        this.userHash = userHash;
        return this;
    }
}
