/*
 * Holds the result of carrier detection: a carrier id and name, a Status and a description, set
 * through chainable with-methods and read through getters.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

public class DetectCarrierResponse {

    private Long carrierId;
    private String carrierName;
    private Status status;
    private String description;

    public Long getCarrierId() {
        return carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getDescription() {
        return description;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Fields print unquoted; any unset field, including status, prints as null.
        final StringBuilder sb = new StringBuilder("DetectCarrierResponse{");
        sb.append("carrierId=").append(carrierId);
        sb.append(", carrierName=").append(carrierName);
        sb.append(", status=").append(status);
        sb.append(", description=").append(description);
        sb.append('}');
        return sb.toString();
    }

    public DetectCarrierResponse withCarrierId(Long carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public DetectCarrierResponse withCarrierName(String carrierName) {
        this.carrierName = carrierName;
        return this;
    }

    public DetectCarrierResponse withDescription(String description) {
        this.description = description;
        return this;
    }

    public DetectCarrierResponse withStatus(Status status) {
        this.status = status;
        return this;
    }

    /**
     * Three outcomes; DetectCarrierResponseTO.Status also has CLIENT_ERROR, which has no constant
     * of the same name here, so Status.valueOf("CLIENT_ERROR") on this type throws
     * IllegalArgumentException.
     */
    public enum Status {
        SUCCESS,
        NOT_FOUND,
        ERROR,
    }
}
