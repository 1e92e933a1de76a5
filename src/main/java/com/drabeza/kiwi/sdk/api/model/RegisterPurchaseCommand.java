/*
 * Carries the data to register a purchase: transaction id, SKU, receipt data and the platform it
 * was made on. Fields are protected, so subclasses can read them directly; callers fill them with
 * setters or with the chainable with* methods, which set the same field and return this.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class RegisterPurchaseCommand {

    protected String transactionId;
    protected String sku;
    protected String receiptData;
    /**
     * Typed as SubscriptionPlatform, the same enum the subscription commands use.
     */
    protected SubscriptionPlatform monetizationPlatform;


    /* Getters */

    public SubscriptionPlatform getMonetizationPlatform() {
        return monetizationPlatform;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public String getSku() {
        return sku;
    }

    public String getTransactionId() {
        return transactionId;
    }


    /* Setters */

    public void setMonetizationPlatform(SubscriptionPlatform monetizationPlatform) {
        this.monetizationPlatform = monetizationPlatform;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }


    /* toString */

    @Override
    public String toString() {
        // Includes the full receipt data in the text, so a logged command carries the receipt too.
        return "RegisterPurchaseCommand{" +
                "transactionId='" + transactionId + '\'' +
                ", sku='" + sku + '\'' +
                ", receiptData='" + receiptData + '\'' +
                ", monetizationPlatform=" + monetizationPlatform +
                '}';
    }


    /* Fluent setters */

    public RegisterPurchaseCommand withMonetizationPlatform(SubscriptionPlatform monetizationPlatform) {
        // The with* methods do no checking; null is stored as given.
        this.monetizationPlatform = monetizationPlatform;
        return this;
    }

    public RegisterPurchaseCommand withReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    public RegisterPurchaseCommand withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public RegisterPurchaseCommand withTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }
}
