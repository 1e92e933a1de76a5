/*
 * Holds the status and message returned for a create request. It mirrors the cancel response but
 * is typed with SmtCreateSubscriptionStatus. Fields start null and are set by setters or by the
 * with* methods, which return this for chaining.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SmtCreateSubscriptionResponse {

    private SmtCreateSubscriptionStatus status;

    private String message;

    public String getMessage() {
        return message;
    }

    public SmtCreateSubscriptionStatus getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(SmtCreateSubscriptionStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Status prints bare and the message in quotes, so an unset message reads message='null'.
        return "SmtCreateSubscriptionResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }

    public SmtCreateSubscriptionResponse withMessage(String message) {
        this.message = message;
        return this;
    }

    public SmtCreateSubscriptionResponse withStatus(SmtCreateSubscriptionStatus status) {
        this.status = status;
        return this;
    }
}
