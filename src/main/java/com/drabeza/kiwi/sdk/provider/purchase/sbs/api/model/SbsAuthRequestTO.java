/*
 * Carries the fields of a subscription auth request as a mutable Serializable bean. Values are set
 * either through plain setters or through the with* methods, which assign the same field and
 * return this so calls can be chained.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import java.io.Serializable;

/**
 * Every field is a boxed type, so any value left unset stays null rather than zero. Each field
 * type is itself Serializable, so default Java serialization covers the whole object.
 */
public class SbsAuthRequestTO implements Serializable {
    private Long msisdn;
    private String sku;
    private String appInstallId;
    private Integer carrierId;
    private Long requesterLocalTime;

    public String getAppInstallId() {
        return this.appInstallId;
    }

    public Integer getCarrierId() {
        return this.carrierId;
    }

    public Long getMsisdn() {
        return this.msisdn;
    }

    public Long getRequesterLocalTime() {
        return this.requesterLocalTime;
    }

    public String getSku() {
        return this.sku;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public void setCarrierId(Integer carrierId) {
        this.carrierId = carrierId;
    }

    public void setMsisdn(Long msisdn) {
        this.msisdn = msisdn;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Each with* method is the fluent twin of its setter. For example, new
     * SbsAuthRequestTO().withSku(s).withCarrierId(3) sets both fields on the same instance and
     * returns it.
     */
    public SbsAuthRequestTO withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public SbsAuthRequestTO withCarrierId(Integer carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public SbsAuthRequestTO withMsisdn(Long msisdn) {
        this.msisdn = msisdn;
        return this;
    }

    public SbsAuthRequestTO withRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
        return this;
    }

    public SbsAuthRequestTO withSku(String sku) {
        this.sku = sku;
        return this;
    }
}
