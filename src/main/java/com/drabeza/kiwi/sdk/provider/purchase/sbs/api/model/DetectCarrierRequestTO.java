/*
 * Holds the inputs of a carrier-detection request. Fields are written only through chainable
 * with-methods and read through getters; there are no setters.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

public class DetectCarrierRequestTO {

    private String appInstallId;
    private String userId;
    private Long msisdn;
    private Long requesterLocalTime;

    public String getAppInstallId() {
        return appInstallId;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Unlike SmtRequestTO, String fields here are not quoted, so an unset appInstallId and one
        // holding the text null print the same way.
        final StringBuilder sb = new StringBuilder("DetectCarrierRequestTO{");
        sb.append("appInstallId=").append(appInstallId);
        sb.append(", userId=").append(userId);
        sb.append(", msisdn=").append(msisdn);
        sb.append(", requesterLocalTime=").append(requesterLocalTime);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns this instance so calls chain; each call replaces any earlier value of its field.
     */
    public DetectCarrierRequestTO withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public DetectCarrierRequestTO withMsisdn(Long msisdn) {
        this.msisdn = msisdn;
        return this;
    }

    public DetectCarrierRequestTO withRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
        return this;
    }

    public DetectCarrierRequestTO withUserId(String userId) {
        this.userId = userId;
        return this;
    }

}
