/*
 * Holds a status and a message. The class has no setters, so the nested Builder is the way to fill
 * both fields. A result never given a status returns null from getStatus, and the same holds for
 * the message.
 */
package com.drabeza.kiwi.sdk.api.model.auth.uol;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Result of an UOL authentication flow, parsed from the callback URI.
 */
@Keep
public class UolAuthenticationFlowResult {

    private UolAuthenticationFlowResultStatus status;
    private String statusMessage;

    public UolAuthenticationFlowResultStatus getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        return "UolAuthenticationFlowResult{status=" + status + ", statusMessage='" + statusMessage + "'}";
    }

    public static class Builder {

        /**
         * One result is created up front, and build returns that same object every time, so a with
         * call made after build changes results already returned.
         */
        private final UolAuthenticationFlowResult result = new UolAuthenticationFlowResult();

        public Builder withStatus(UolAuthenticationFlowResultStatus status) {
            result.status = status;
            return this;
        }

        public Builder withStatusMessage(String statusMessage) {
            result.statusMessage = statusMessage;
            return this;
        }

        public UolAuthenticationFlowResult build() {
            return result;
        }
    }
}
