/*
 * Extends the bill-on-demand field set with msisdn, pincode and requester local time. Fields can
 * be written by setters or by with-methods that return this for chaining. Every field is boxed or
 * a String, so each stays null until written.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM computes one from the
 * class shape; adding or removing members changes it, and older serialized forms then fail to
 * read.
 */
public class BillOnDemandRequestTO
        implements Serializable {

    private String appInstallId;
    private String userId;
    private String sku;
    private Integer carrierId;
    /**
     * Boolean rather than boolean, so null stays distinct from false.
     */
    private Boolean forceOrigin;
    private Long msisdn;
    private String pincode;
    /**
     * None of the chainable methods writes this field; setRequesterLocalTime is the one way to set
     * it.
     */
    private Long requesterLocalTime;

    public String getAppInstallId() {
        return appInstallId;
    }

    public Integer getCarrierId() {
        return carrierId;
    }

    public Boolean getForceOrigin() {
        return forceOrigin;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public String getPincode() {
        return pincode;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public String getSku() {
        return sku;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public void setCarrierId(Integer carrierId) {
        this.carrierId = carrierId;
    }

    public void setForceOrigin(Boolean forceOrigin) {
        this.forceOrigin = forceOrigin;
    }

    public void setMsisdn(Long msisdn) {
        this.msisdn = msisdn;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Each with-method sets one field and returns this instance, so calls chain; setting the same
     * field twice keeps the last value.
     */
    public BillOnDemandRequestTO withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public BillOnDemandRequestTO withCarrierId(Integer carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public BillOnDemandRequestTO withForceOrigin(Boolean forceOrigin) {
        this.forceOrigin = forceOrigin;
        return this;
    }

    public BillOnDemandRequestTO withMsisdn(Long msisdn) {
        this.msisdn = msisdn;
        return this;
    }

    public BillOnDemandRequestTO withPincode(String pincode) {
        this.pincode = pincode;
        return this;
    }

    public BillOnDemandRequestTO withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public BillOnDemandRequestTO withUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
