/*
 * Fields are set only by the three-argument constructor. The no-argument one leaves status,
 * authUrl and statusMessage null, and nothing in the class assigns them later.
 */
package com.drabeza.kiwi.sdk.api.model.auth.tim;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Start of an operator authentication flow: the URL to open and the status of the request.
 */
@Keep
public class TimStartAuthenticationResponse {

    private TimStartAuthenticationStatus status;
    private String authUrl;
    private String statusMessage;

    public TimStartAuthenticationResponse() {
    }

    public TimStartAuthenticationResponse(TimStartAuthenticationStatus status, String authUrl, String statusMessage) {
        this.status = status;
        this.authUrl = authUrl;
        this.statusMessage = statusMessage;
    }

    public TimStartAuthenticationStatus getStatus() {
        return status;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        // Single-quotes authUrl and statusMessage, so a null one appears as 'null', e.g.
        // status=SUCCESS, authUrl='null'.
        return "TimStartAuthenticationResponse{status=" + status + ", authUrl='" + authUrl
                + "', statusMessage='" + statusMessage + "'}";
    }
}
