/*
 * Holds the status and message returned for a cancel request. There are no constructor arguments,
 * so both fields start null until they are set through setters or the chaining with* methods.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SmtCancelSubscriptionResponse {

    /**
     * SmtCancelSubscriptionStatus resolves without an import, so it lives in this package. This
     * class only stores the value.
     */
    private SmtCancelSubscriptionStatus status;

    private String message;

    public String getMessage() {
        return message;
    }

    public SmtCancelSubscriptionStatus getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(SmtCancelSubscriptionStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SmtCancelSubscriptionResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Returns this so a response can be built in one expression, e.g. new
     * SmtCancelSubscriptionResponse().withStatus(s).withMessage(m).
     */
    public SmtCancelSubscriptionResponse withMessage(String message) {
        this.message = message;
        return this;
    }

    public SmtCancelSubscriptionResponse withStatus(SmtCancelSubscriptionStatus status) {
        this.status = status;
        return this;
    }
}
