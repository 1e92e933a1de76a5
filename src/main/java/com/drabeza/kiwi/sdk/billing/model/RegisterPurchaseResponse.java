/*
 * A plain bean with a getter and setter for each field and no validation, so status, message and
 * external transaction id stay null until they are set.
 */
package com.drabeza.kiwi.sdk.billing.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Server answer to registering a one-time purchase.
 */
@Keep
@KeepClassMemberNames
public class RegisterPurchaseResponse {

    private Status status;
    private String message;
    private String externalTransactionId;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    /**
     * Purchase registration uses these nested values, separate from the OperationStatus that
     * subscription registration uses.
     */
    @Keep
    public enum Status {
        SUCCESS,
        INVALID_PURCHASE,
        VERIFICATION_ERROR,
        INTERNAL_ERROR
    }
}
