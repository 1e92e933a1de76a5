/*
 * Holds the outcome of an SBT sign-up attempt as a status plus an optional message. Unlike the
 * other response classes here, it offers only setters and no chainable with-methods.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Class used to represent the response of signing up with a new account
 * in the SBT service.
 */
@Keep
@KeepClassMemberNames
public class SbtSignUpResponse {

    private SbtSignUpResultStatus status;
    private String statusMessage;

    /**
     * Defaults to UNKNOWN_ERROR, so an instance that is never populated still carries an error
     * status.
     */
    public SbtSignUpResponse() {
        this.status = SbtSignUpResultStatus.UNKNOWN_ERROR;
    }

    public SbtSignUpResponse(SbtSignUpResultStatus status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    public SbtSignUpResultStatus getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatus(SbtSignUpResultStatus status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // statusMessage is wrapped in quotes, so a null message prints as 'null' with the quotes
        // around it.
        return "SbtSignUpResponse{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
