/*
 * Plain data holder for the subscription carried in a redeem response and filled from the response
 * JSON. Every field is a boxed type, so a value missing from the body stays null instead of
 * defaulting to zero or false. Callers must check for null before unboxing. The class does no
 * validation, conversion or derivation; getters and setters just read and write the fields.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model;

import java.util.Map;

public class KiwiSubscription {

    private Long id;
    /**
     * Platform, type and status are numeric codes whose meaning is not defined in this class; they
     * are stored and returned as received.
     */
    private Integer subscriptionPlatform;
    private Integer subscriptionType;
    private Integer subscriptionStatus;

    private String sku;
    private String currencyCode;
    /**
     * An integer amount kept next to currencyCode; no scaling or formatting is done here.
     */
    private Integer price;
    private String externalTransactionId;

    /**
     * A missing trial flag stays null, so a plain if on getCreatedAsTrial would throw when
     * unboxing.
     */
    private Boolean createdAsTrial;
    private Integer trialDurationInDays;

    /**
     * The three timestamps are raw Long values; this class applies no unit or time-zone conversion
     * and no ordering check between them.
     */
    private Long activatedAt;
    private Long expiresAt;
    private Long lastRenewAt;
    /**
     * Free-form string pairs with no keys defined here.
     */
    private Map<String, String> extraData;

    public Long getActivatedAt() {
        return activatedAt;
    }

    public Boolean getCreatedAsTrial() {
        return createdAsTrial;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Long getExpiresAt() {
        return expiresAt;
    }

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    /**
     * Returns the stored map itself, so changes made through the result also change this object.
     */
    public Map<String, String> getExtraData() {
        return extraData;
    }

    public Long getId() {
        return id;
    }

    public Long getLastRenewAt() {
        return lastRenewAt;
    }

    public Integer getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public Integer getSubscriptionPlatform() {
        return subscriptionPlatform;
    }

    public Integer getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public Integer getSubscriptionType() {
        return subscriptionType;
    }

    /**
     * Null when the body has no trial duration, and it may be set even when createdAsTrial is
     * false, since nothing here ties the two fields together.
     */
    public Integer getTrialDurationInDays() {
        return trialDurationInDays;
    }

    public void setActivatedAt(final Long activatedAt) {
        this.activatedAt = activatedAt;
    }

    public void setCreatedAsTrial(final Boolean createdAsTrial) {
        this.createdAsTrial = createdAsTrial;
    }

    public void setCurrencyCode(final String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setExpiresAt(final Long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setExternalTransactionId(final String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    /**
     * Stores the given map reference as is; later changes by the caller show through getExtraData.
     */
    public void setExtraData(final Map<String, String> extraData) {
        this.extraData = extraData;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setLastRenewAt(final Long lastRenewAt) {
        this.lastRenewAt = lastRenewAt;
    }

    public void setPrice(final Integer price) {
        this.price = price;
    }

    public void setSku(final String sku) {
        this.sku = sku;
    }

    public void setSubscriptionPlatform(final Integer subscriptionPlatform) {
        this.subscriptionPlatform = subscriptionPlatform;
    }

    public void setSubscriptionStatus(final Integer subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setSubscriptionType(final Integer subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setTrialDurationInDays(final Integer trialDurationInDays) {
        this.trialDurationInDays = trialDurationInDays;
    }

    /**
     * Lists every field in declaration order. String fields are single-quoted, null fields print
     * as null, and extraData prints through the map's own toString.
     */
    @Override
    public String toString() {
        return (new StringBuffer())
                .append("KiwiSubscription{")
                .append("id=")
                .append(id)
                .append(", subscriptionPlatform=")
                .append(subscriptionPlatform)
                .append(", subscriptionType=")
                .append(subscriptionType)
                .append(", subscriptionStatus=")
                .append(subscriptionStatus)
                .append(", sku='")
                .append(sku)
                .append('\'')
                .append(", currencyCode='")
                .append(currencyCode)
                .append('\'')
                .append(", price=")
                .append(price)
                .append(", externalTransactionId='")
                .append(externalTransactionId)
                .append('\'')
                .append(", createdAsTrial=")
                .append(createdAsTrial)
                .append(", trialDurationInDays=")
                .append(trialDurationInDays)
                .append(", activatedAt=")
                .append(activatedAt)
                .append(", expiresAt=")
                .append(expiresAt)
                .append(", lastRenewAt=")
                .append(lastRenewAt)
                .append(", extraData=")
                .append(extraData)
                .append('}')
                .toString();
    }
}
