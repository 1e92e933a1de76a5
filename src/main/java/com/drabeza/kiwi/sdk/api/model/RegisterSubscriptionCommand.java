/*
 * Carries the data to register a subscription: transaction id, SKU, receipt data, platform and
 * subscription type. Fields are protected and can be set through plain setters or chainable with*
 * methods; RestoreSubscriptionCommand overrides the with* methods so that chains return its own
 * type.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class RegisterSubscriptionCommand {

    protected String transactionId;
    protected String sku;
    protected String receiptData;
    protected SubscriptionPlatform subscriptionPlatform;
    /**
     * Type and platform are held independently; nothing here checks that they fit together.
     */
    protected SubscriptionType subscriptionType;

    public String getReceiptData() {
        return receiptData;
    }

    public String getSku() {
        return sku;
    }

    public SubscriptionPlatform getSubscriptionPlatform() {
        return subscriptionPlatform;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSubscriptionPlatform(SubscriptionPlatform subscriptionPlatform) {
        this.subscriptionPlatform = subscriptionPlatform;
    }

    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public String toString() {
        // The text leaves out transactionId but includes the full receipt data, so a logged
        // command shows the receipt yet not which transaction it belongs to.
        return "RegisterSubscriptionCommand{" +
                "sku='" + sku + '\'' +
                ", receiptData='" + receiptData + '\'' +
                ", subscriptionPlatform=" + subscriptionPlatform +
                ", subscriptionType=" + subscriptionType +
                '}';
    }

    /**
     * Each with* method assigns its field directly and returns this; an override must still set
     * the field, as RestoreSubscriptionCommand does through the setters.
     */
    public RegisterSubscriptionCommand withReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    public RegisterSubscriptionCommand withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public RegisterSubscriptionCommand withSubscriptionPlatform(SubscriptionPlatform subscriptionPlatform) {
        this.subscriptionPlatform = subscriptionPlatform;
        return this;
    }

    public RegisterSubscriptionCommand withSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
        return this;
    }

    public RegisterSubscriptionCommand withTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

}
