/*
 * Carries a status and a message as one response bean, read through getters and written either by
 * setters or by with-methods that return this instance for chaining.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.to;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SmtSubscriptionResponseTO {

    private SmtSubscriptionStatusTO status;
    private String message;

    public String getMessage() {
        return message;
    }

    public SmtSubscriptionStatusTO getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(SmtSubscriptionStatusTO status) {
        this.status = status;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SmtSubscriptionResponseTO{");
        // status is appended through its own toString, so this text depends on
        // SmtSubscriptionStatusTO; message is quoted, and either field prints null when unset.
        sb.append("status=").append(status);
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public SmtSubscriptionResponseTO withMessage(String message) {
        this.message = message;
        return this;
    }

    public SmtSubscriptionResponseTO withStatus(SmtSubscriptionStatusTO status) {
        this.status = status;
        return this;
    }
}
