package com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types;

/**
 * Types of SKUs.
 */
public enum GoogleSkuType {

    /**
     * A type of SKU for subscription purchases.
     */
    SUBS,

    /**
     * A type of SKU for in-app products.
     */
    IN_APP

}
