/*
 * Holds a status, an authorization URL and a status message, all set together through the
 * three-argument constructor and only read afterwards, since the class has no setters.
 */
package com.drabeza.kiwi.sdk.api.model.auth.uol;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Start of an UOL authentication flow: the URL to open and the status of the request.
 */
@Keep
public class UolStartAuthenticationFlowResponse {

    private UolStartAuthenticationFlowStatus status;
    private String authUrl;
    private String statusMessage;

    /**
     * Leaves status, URL and message all null, and no method of this class can change them later.
     */
    public UolStartAuthenticationFlowResponse() {
    }

    public UolStartAuthenticationFlowResponse(UolStartAuthenticationFlowStatus status, String authUrl, String statusMessage) {
        this.status = status;
        this.authUrl = authUrl;
        this.statusMessage = statusMessage;
    }

    public UolStartAuthenticationFlowStatus getStatus() {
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
        // The URL and message are wrapped in single quotes, so a null value prints as 'null'
        // inside the quotes.
        return "UolStartAuthenticationFlowResponse{status=" + status + ", authUrl='" + authUrl
                + "', statusMessage='" + statusMessage + "'}";
    }
}
