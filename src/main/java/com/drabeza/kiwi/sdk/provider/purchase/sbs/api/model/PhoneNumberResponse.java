/*
 * Carries the result of a phone-number lookup: a number, a Status and a message, with getters for
 * all three and with-methods for status and message.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

public class PhoneNumberResponse {

    /**
     * Read by getPhoneNumber; neither with-method writes it.
     */
    private Long phoneNumber;
    private Status status;
    private String message;

    public String getMessage() {
        return message;
    }

    public Long getPhoneNumber() {
        return phoneNumber;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // message is quoted and phoneNumber is not, so an unset number prints as null.
        final StringBuilder sb = new StringBuilder("PhoneNumberResponse{");
        sb.append("phoneNumber=").append(phoneNumber);
        sb.append(", status=").append(status);
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public PhoneNumberResponse withMessage(String message) {
        this.message = message;
        return this;
    }

    public PhoneNumberResponse withStatus(Status status) {
        this.status = status;
        return this;
    }

    public enum Status {
        SUCCESS,
        NOT_FOUND,
        UNKNOWN_ERROR,
        CLIENT_ERROR
    }
}
