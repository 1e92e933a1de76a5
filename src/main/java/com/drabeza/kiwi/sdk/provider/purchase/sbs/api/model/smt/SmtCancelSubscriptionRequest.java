/*
 * Holds the sku, msisdn and carrier id of a cancel request. The constructor fills all three,
 * setters allow later change, and toString prints them.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SmtCancelSubscriptionRequest {

    private String sku;

    private Long msisdn;

    /**
     * Typed Long here, while SbsAuthRequestTO keeps its carrierId as Integer.
     */
    private Long carrierId;

    public SmtCancelSubscriptionRequest(String sku, Long msisdn, Long carrierId) {
        this.sku = sku;
        this.carrierId = carrierId;
        this.msisdn = msisdn;
    }

    public Long getCarrierId() {
        return carrierId;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public String getSku() {
        return sku;
    }

    public void setCarrierId(Long carrierId) {
        this.carrierId = carrierId;
    }

    public void setMsisdn(Long msisdn) {
        this.msisdn = msisdn;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        // Prints sku in quotes and the numeric fields bare, so a null sku appears as sku='null'.
        return "SmtCancelSubscriptionRequest{" +
                "sku='" + sku + '\'' +
                ", msisdn=" + msisdn +
                ", carrierId=" + carrierId +
                '}';
    }
}
