/*
 * Holds a status and a message. The class has no setters, so the nested Builder is the way to fill
 * both fields. A result never given a status returns null from getStatus, and the same holds for
 * the message.
 */
package com.drabeza.kiwi.sdk.api.model.auth.tim;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Result of an operator authentication flow, parsed from the callback URI.
 */
@Keep
public class TimAuthenticationFlowResult {

    private TimAuthenticationFlowResultStatus status;
    private String statusMessage;

    public TimAuthenticationFlowResultStatus getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        return "TimAuthenticationFlowResult{status=" + status + ", statusMessage='" + statusMessage + "'}";
    }

    public static class Builder {

        /**
         * One result is created up front, and build returns that same object every time, so a with
         * call made after build changes results already returned.
         */
        private final TimAuthenticationFlowResult result = new TimAuthenticationFlowResult();

        public Builder withStatus(TimAuthenticationFlowResultStatus status) {
            result.status = status;
            return this;
        }

        public Builder withStatusMessage(String statusMessage) {
            result.statusMessage = statusMessage;
            return this;
        }

        public TimAuthenticationFlowResult build() {
            return result;
        }
    }
}
