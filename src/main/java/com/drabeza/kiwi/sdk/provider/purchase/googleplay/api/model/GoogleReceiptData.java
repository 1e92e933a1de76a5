/*
 * Mutable holder pairing a purchase and its SKU details as untyped maps, marked with the project's
 * Keep annotations. The fields can be filled through plain setters or through chaining
 * with-methods.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Map;

@Keep
@KeepClassMemberNames
public class GoogleReceiptData {

    /**
     * Both maps are null until a setter or with-method assigns them.
     */
    private Map<String, Object> purchase;
    private Map<String, Object> skuDetails;

    public Map<String, Object> getPurchase() {
        return purchase;
    }

    public Map<String, Object> getSkuDetails() {
        return skuDetails;
    }

    public void setPurchase(Map<String, Object> purchase) {
        this.purchase = purchase;
    }

    public void setSkuDetails(Map<String, Object> skuDetails) {
        this.skuDetails = skuDetails;
    }

    @Override
    public String toString() {
        // Wraps each map's string form in single quotes; a null map prints as 'null'.
        return "GoogleReceiptData{" +
                "purchase='" + purchase + '\'' +
                ", skuDetails='" + skuDetails + '\'' +
                '}';
    }

    /**
     * Changes this instance and returns it, rather than a copy, so calls can be chained.
     */
    public GoogleReceiptData withPurchase(Map<String, Object> purchase) {
        this.purchase = purchase;
        return this;
    }

    public GoogleReceiptData withSkuDetails(Map<String, Object> skuDetails) {
        this.skuDetails = skuDetails;
        return this;
    }
}
