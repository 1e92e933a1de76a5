/*
 * Holds the fields of one request as a mutable bean. Plain setters and chainable with-methods
 * write the same fields, so either style can fill an instance, and getters read them back. Every
 * field is a boxed type or a String, so any field never written reads as null, and toString prints
 * null for it. No field is checked or derived here; each value is exactly what the caller passed
 * in.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.to;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SmtRequestTO {

    private String appInstallId;
    private Long msisdn;
    private String userId;
    private String sku;
    private Long carrierId;
    private Long origin;
    private String adPartner;
    /**
     * Long rather than long, so it stays null until set; the caller supplies the value, and
     * nothing in this class reads a clock.
     */
    private Long requesterLocalTime;

    public String getAdPartner() {
        return adPartner;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public Long getCarrierId() {
        return carrierId;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public Long getOrigin() {
        return origin;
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

    public void setAdPartner(String adPartner) {
        this.adPartner = adPartner;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public void setCarrierId(Long carrierId) {
        this.carrierId = carrierId;
    }

    public void setMsisdn(Long msisdn) {
        this.msisdn = msisdn;
    }

    public void setOrigin(Long origin) {
        this.origin = origin;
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

    @Override
    public String toString() {
        // The label reads SmtRequest, without the TO suffix. String fields are wrapped in single
        // quotes and numeric ones are not, so an unset userId prints as 'null' while an unset
        // carrierId prints as null.
        final StringBuilder sb = new StringBuilder("SmtRequest{");
        sb.append("appInstallId='").append(appInstallId).append('\'');
        sb.append(", msisdn=").append(msisdn);
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", sku='").append(sku).append('\'');
        sb.append(", carrierId=").append(carrierId);
        sb.append(", origin=").append(origin);
        sb.append(", adPartner='").append(adPartner).append('\'');
        sb.append(", requesterLocalTime=").append(requesterLocalTime);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each with-method sets one field and returns this same instance, so calls chain, e.g. new
     * SmtRequestTO().withSku(s).withCarrierId(c); calling one twice keeps the last value.
     */
    public SmtRequestTO withAdPartner(String adPartner) {
        this.adPartner = adPartner;
        return this;
    }

    public SmtRequestTO withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public SmtRequestTO withCarrierId(Long carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public SmtRequestTO withMsisdn(Long msisdn) {
        this.msisdn = msisdn;
        return this;
    }

    public SmtRequestTO withOrigin(Long origin) {
        this.origin = origin;
        return this;
    }

    public SmtRequestTO withRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
        return this;
    }

    public SmtRequestTO withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public SmtRequestTO withUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
