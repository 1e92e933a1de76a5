/*
 * Describes a subscription that is not yet registered, built from an external transaction id, sku,
 * receipt data, platform, type, request time and a restore flag. Fields are filled through the
 * chaining with* methods or the plain setters, which write the same fields. Equality and hashing
 * rest only on transaction id, sku and platform, which are three of Subscription's four identity
 * fields, without its id.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class UnregisteredSubscription {

    /**
     * No field is validated; any may be null, and equals treats null as matching only null.
     */
    private String externalTransactionId;
    private String sku;
    private String receiptData;
    private SubscriptionPlatform subscriptionPlatform;
    private SubscriptionType subscriptionType;
    private Long originalRequestTime;
    /**
     * A Boolean with three states; it plays no part in equals or hashCode.
     */
    private Boolean shouldBeRestored;

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public String getSku() {
        return sku;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public SubscriptionPlatform getSubscriptionPlatform() {
        return subscriptionPlatform;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public Long getOriginalRequestTime() {
        return originalRequestTime;
    }

    public Boolean getShouldBeRestored() {
        return shouldBeRestored;
    }

    /**
     * Assigns the field and returns this instance so calls can be chained; the object is changed
     * in place.
     */
    public UnregisteredSubscription withExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
        return this;
    }

    public UnregisteredSubscription withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public UnregisteredSubscription withReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    public UnregisteredSubscription withSubscriptionPlatform(SubscriptionPlatform subscriptionPlatform) {
        this.subscriptionPlatform = subscriptionPlatform;
        return this;
    }

    public UnregisteredSubscription withSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
        return this;
    }

    public UnregisteredSubscription withOriginalRequestTime(Long originalRequestTime) {
        this.originalRequestTime = originalRequestTime;
        return this;
    }

    public UnregisteredSubscription withShouldBeRestored(Boolean shouldBeRestored) {
        this.shouldBeRestored = shouldBeRestored;
        return this;
    }

    /**
     * The getClass check means a subclass instance never equals an instance of this class. Two
     * objects with the same transaction id, sku and platform are equal even if their receipt data,
     * type, request time or restore flag differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnregisteredSubscription that = (UnregisteredSubscription) o;

        if (externalTransactionId != null ? !externalTransactionId.equals(that.externalTransactionId) : that.externalTransactionId != null)
            return false;
        if (sku != null ? !sku.equals(that.sku) : that.sku != null) return false;
        // == works here because enum constants are singletons.
        return subscriptionPlatform == that.subscriptionPlatform;
    }

    /**
     * Built from exactly the three fields that equals compares. Example: all three null gives 0,
     * and with only a platform set the result is that enum's hash code.
     */
    @Override
    public int hashCode() {
        int result = externalTransactionId != null ? externalTransactionId.hashCode() : 0;
        result = 31 * result + (sku != null ? sku.hashCode() : 0);
        result = 31 * result + (subscriptionPlatform != null ? subscriptionPlatform.hashCode() : 0);
        return result;
    }

    /**
     * Outputs all seven fields, receipt data included.
     */
    @Override
    public String toString() {
        return "UnregisteredSubscription{" +
                "externalTransactionId='" + externalTransactionId + '\'' +
                ", sku='" + sku + '\'' +
                ", receiptData='" + receiptData + '\'' +
                ", subscriptionPlatform=" + subscriptionPlatform +
                ", subscriptionType=" + subscriptionType +
                ", originalRequestTime=" + originalRequestTime +
                ", shouldBeRestored=" + shouldBeRestored +
                '}';
    }

    /**
     * Bean-style counterpart of the with* methods, changing the same field without returning the
     * object. Changing transaction id, sku or platform while the object sits in a hash set changes
     * its hash code.
     */
    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public void setSubscriptionPlatform(SubscriptionPlatform subscriptionPlatform) {
        this.subscriptionPlatform = subscriptionPlatform;
    }

    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setOriginalRequestTime(Long originalRequestTime) {
        this.originalRequestTime = originalRequestTime;
    }

    public void setShouldBeRestored(Boolean shouldBeRestored) {
        this.shouldBeRestored = shouldBeRestored;
    }

}
