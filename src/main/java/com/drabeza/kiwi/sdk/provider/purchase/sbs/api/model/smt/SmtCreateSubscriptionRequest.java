/*
 * Holds the fields of a subscription create request. The three-argument constructor leaves origin
 * and adPartner null, while the five-argument one also sets the SbsOrigin and the partner string.
 * Every field has a setter, and toString lists all five.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt;

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.common.SbsOrigin;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class SmtCreateSubscriptionRequest {

    private String sku;

    private Long msisdn;

    private Long carrierId;

    private SbsOrigin origin;

    /**
     * Set from the constructor's partner parameter or from setAdPartner. It stays null when the
     * three-argument constructor is used.
     */
    private String adPartner;

    /**
     * Use this constructor when no origin or partner applies. Both fields remain null and print as
     * null in toString.
     */
    public SmtCreateSubscriptionRequest(String sku, Long msisdn, Long carrierId) {
        this.sku = sku;
        this.carrierId = carrierId;
        this.msisdn = msisdn;
    }

    /**
     * Parameters arrive in the order sku, msisdn, carrierId, origin, partner. Assignment order
     * differs, but each parameter goes to its same-named field, with partner going to adPartner.
     */
    public SmtCreateSubscriptionRequest(String sku, Long msisdn, Long carrierId, SbsOrigin origin, String partner) {
        this.sku = sku;
        this.carrierId = carrierId;
        this.origin = origin;
        this.adPartner = partner;
        this.msisdn = msisdn;
    }

    public String getAdPartner() {
        return adPartner;
    }

    public Long getCarrierId() {
        return carrierId;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public SbsOrigin getOrigin() {
        return origin;
    }

    public String getSku() {
        return sku;
    }

    public void setAdPartner(String adPartner) {
        this.adPartner = adPartner;
    }

    public void setCarrierId(Long carrierId) {
        this.carrierId = carrierId;
    }

    public void setMsisdn(Long msisdn) {
        this.msisdn = msisdn;
    }

    public void setOrigin(SbsOrigin origin) {
        this.origin = origin;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        // Prints carrierId before msisdn, the reverse of the constructor's parameter order. Origin
        // prints as the enum constant's name, e.g. origin=APP, since SbsOrigin does not override
        // toString.
        return "SmtCreateSubscriptionRequest{" +
                "sku='" + sku + '\'' +
                ", carrierId=" + carrierId +
                ", msisdn=" + msisdn +
                ", origin=" + origin +
                ", adPartner='" + adPartner + '\'' +
                '}';
    }
}
