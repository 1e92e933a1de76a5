/*
 * Holds the outcome of a forgot-password call as a status enum plus an optional message. The
 * no-argument constructor starts the status at UNKNOWN_ERROR, so a response that is never filled
 * in reads as that error. Callers then set fields either through setters or through the
 * with-methods, which change this same instance and return it.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Class used to represent the response of attempting to send an e-mail
 * with a reset password link.
 */
@Keep
@KeepClassMemberNames
public class SbtForgotPasswordResponse {

    private SbtForgotPasswordResultStatus status;

    private String statusMessage;

    /**
     * The no-argument form leaves statusMessage null.
     */
    public SbtForgotPasswordResponse() {
        this.status = SbtForgotPasswordResultStatus.UNKNOWN_ERROR;
    }

    public SbtForgotPasswordResponse(SbtForgotPasswordResultStatus status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    public SbtForgotPasswordResultStatus getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatus(SbtForgotPasswordResultStatus status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return "SbtForgotPasswordResponse{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }

    /**
     * Changes this object rather than building a copy, so a chain like
     * withStatus(s).withStatusMessage(m) acts on one instance throughout.
     */
    public SbtForgotPasswordResponse withStatus(SbtForgotPasswordResultStatus status) {
        this.status = status;
        return this;
    }

    public SbtForgotPasswordResponse withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }
}
