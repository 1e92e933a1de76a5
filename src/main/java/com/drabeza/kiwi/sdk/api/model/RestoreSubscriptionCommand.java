/*
 * Each override writes through the inherited setter, so the stored fields are the same ones the
 * parent's getters and toString read, and a chain like withSku(s).withReceiptData(r) stays typed
 * as the subclass.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Subtype of {@link com.drabeza.kiwi.sdk.api.model.RegisterSubscriptionCommand} whose fluent
 * setters return this type.
 */
@Keep
public class RestoreSubscriptionCommand extends RegisterSubscriptionCommand {

    /**
     * Returning the subtype from an override is allowed because Java supports covariant return
     * types.
     */
    @Override
    public RestoreSubscriptionCommand withReceiptData(String receiptData) {
        super.setReceiptData(receiptData);
        return this;
    }

    @Override
    public RestoreSubscriptionCommand withSku(String sku) {
        super.setSku(sku);
        return this;
    }

    @Override
    public RestoreSubscriptionCommand withSubscriptionPlatform(SubscriptionPlatform subscriptionPlatform) {
        super.setSubscriptionPlatform(subscriptionPlatform);
        return this;
    }

    @Override
    public RestoreSubscriptionCommand withSubscriptionType(SubscriptionType subscriptionType) {
        // Called without super, unlike the others; it still resolves to the inherited setter
        // because this class does not override setSubscriptionType.
        setSubscriptionType(subscriptionType);
        return this;
    }

    @Override
    public RestoreSubscriptionCommand withTransactionId(String transactionId) {
        super.setTransactionId(transactionId);
        return this;
    }

}
