/*
 * Holds the outcome of an SBT profile update as a status plus an optional message. A no-argument
 * instance starts at UNKNOWN_ERROR with a null message. Fields can then be set through setters or
 * through with-methods that change and return the same object for chaining.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Class used to represent the response of updating an account profile
 * in the SBT service.
 */
@Keep
@KeepClassMemberNames
public class SbtUpdateProfileResponse {

    private SbtUpdateProfileResultStatus status;
    private String statusMessage;

    /**
     * The default status stays in place until a setter or with-method replaces it.
     */
    public SbtUpdateProfileResponse() {
        this.status = SbtUpdateProfileResultStatus.UNKNOWN_ERROR;
    }

    public SbtUpdateProfileResponse(SbtUpdateProfileResultStatus status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    public SbtUpdateProfileResultStatus getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatus(SbtUpdateProfileResultStatus status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return "SbtUpdateProfileResponse{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }

    /**
     * Returns this rather than a copy, so the instance passed along is the one being changed.
     */
    public SbtUpdateProfileResponse withStatus(SbtUpdateProfileResultStatus status) {
        this.status = status;
        return this;
    }

    public SbtUpdateProfileResponse withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }
}
