/*
 * Matches DetectCarrierResponse field for field, with chainable with-methods and getters, but its
 * Status adds CLIENT_ERROR.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

public class DetectCarrierResponseTO {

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
        final StringBuilder sb = new StringBuilder("DetectCarrierResponseTO{");
        sb.append("carrierId=").append(carrierId);
        sb.append(", carrierName=").append(carrierName);
        sb.append(", status=").append(status);
        sb.append(", description=").append(description);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each with-method returns this instance, so a response can be built in one chain; fields not
     * set stay null.
     */
    public DetectCarrierResponseTO withCarrierId(Long carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public DetectCarrierResponseTO withCarrierName(String carrierName) {
        this.carrierName = carrierName;
        return this;
    }

    public DetectCarrierResponseTO withDescription(String description) {
        this.description = description;
        return this;
    }

    public DetectCarrierResponseTO withStatus(Status status) {
        this.status = status;
        return this;
    }

    /**
     * Four outcomes; any code that maps this Status onto DetectCarrierResponse.Status by name has
     * to treat CLIENT_ERROR on its own, since that type has no such constant.
     */
    public enum Status {
        SUCCESS,
        NOT_FOUND,
        ERROR,
        CLIENT_ERROR
    }
}
