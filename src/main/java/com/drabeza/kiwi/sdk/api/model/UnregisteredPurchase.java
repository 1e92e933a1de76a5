/*
 * Carries a purchase that is not yet registered: its receipt data, external transaction id, sku,
 * request time and platform, plus a flag on whether a subscription should be registered from it.
 * Values are set either through the chaining with* methods or the void setters, which write the
 * same fields. Equality and hashing then compare every field except the request time.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class UnregisteredPurchase {

    /**
     * No field is checked or defaulted; each stays null until set.
     */
    private String receiptData;
    private String externalTransactionId;
    private String sku;
    private Long originalRequestTime;
    private SubscriptionPlatform monetizationPlatform;
    /**
     * A Boolean, so it has three states: true, false and unset (null); equals tells null apart
     * from false.
     */
    private Boolean shouldRegisterSubscription;

    public String getReceiptData() {
        return receiptData;
    }

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public String getSku() {
        return sku;
    }

    public Long getOriginalRequestTime() {
        return originalRequestTime;
    }

    public SubscriptionPlatform getMonetizationPlatform() {
        return monetizationPlatform;
    }

    public Boolean getShouldRegisterSubscription() {
        return shouldRegisterSubscription;
    }

    /**
     * Each with* method assigns its field and returns this same instance, so calls chain, for
     * example new UnregisteredPurchase().withSku(s).withReceiptData(r); no copy is made.
     */
    public UnregisteredPurchase withReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    public UnregisteredPurchase withExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
        return this;
    }

    public UnregisteredPurchase withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public UnregisteredPurchase withOriginalRequestTime(Long originalRequestTime) {
        this.originalRequestTime = originalRequestTime;
        return this;
    }

    public UnregisteredPurchase withMonetizationPlatform(SubscriptionPlatform monetizationPlatform) {
        this.monetizationPlatform = monetizationPlatform;
        return this;
    }

    public UnregisteredPurchase withShouldRegisterSubscription(Boolean shouldRegisterSubscription) {
        this.shouldRegisterSubscription = shouldRegisterSubscription;
        return this;
    }

    /**
     * Uses getClass, so only objects of exactly this class can be equal, unlike Subscription,
     * which accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnregisteredPurchase that = (UnregisteredPurchase) o;

        if (receiptData != null ? !receiptData.equals(that.receiptData) : that.receiptData != null)
            return false;
        if (externalTransactionId != null ? !externalTransactionId.equals(that.externalTransactionId) : that.externalTransactionId != null)
            return false;
        if (sku != null ? !sku.equals(that.sku) : that.sku != null) return false;
        // Enum values compare by identity; null equals only null.
        if (monetizationPlatform != that.monetizationPlatform) return false;
        // originalRequestTime is left out, so two purchases that differ only in request time are
        // equal.
        return !(shouldRegisterSubscription != null ? !shouldRegisterSubscription.equals(that.shouldRegisterSubscription) : that.shouldRegisterSubscription != null);

    }

    /**
     * Combines the same five fields that equals checks, with 0 for null, so equal purchases hash
     * alike even when their request times differ.
     */
    @Override
    public int hashCode() {
        int result = receiptData != null ? receiptData.hashCode() : 0;
        result = 31 * result + (externalTransactionId != null ? externalTransactionId.hashCode() : 0);
        result = 31 * result + (sku != null ? sku.hashCode() : 0);
        result = 31 * result + (monetizationPlatform != null ? monetizationPlatform.hashCode() : 0);
        result = 31 * result + (shouldRegisterSubscription != null ? shouldRegisterSubscription.hashCode() : 0);
        return result;
    }

    /**
     * Prints all six fields in declaration order, receipt data included.
     */
    @Override
    public String toString() {
        return "UnregisteredPurchase{" +
                "receiptData='" + receiptData + '\'' +
                ", externalTransactionId='" + externalTransactionId + '\'' +
                ", sku='" + sku + '\'' +
                ", originalRequestTime=" + originalRequestTime +
                ", monetizationPlatform=" + monetizationPlatform +
                ", shouldRegisterSubscription=" + shouldRegisterSubscription +
                '}';
    }

    /**
     * These setters write the same fields as the with* methods but return nothing, for callers
     * that need bean-style access.
     */
    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setOriginalRequestTime(Long originalRequestTime) {
        this.originalRequestTime = originalRequestTime;
    }

    public void setMonetizationPlatform(SubscriptionPlatform monetizationPlatform) {
        this.monetizationPlatform = monetizationPlatform;
    }

    public void setShouldRegisterSubscription(Boolean shouldRegisterSubscription) {
        this.shouldRegisterSubscription = shouldRegisterSubscription;
    }

}
