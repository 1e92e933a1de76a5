/*
 * Holds one subscription record as a mutable bean marked Serializable, read and written through
 * plain getters and setters. Its platform, status and cancel reason fields use enums that turn
 * integer codes into constants and fall back to an UNKNOWN constant for codes they do not list.
 * Equality and hashing look only at id, sku, external transaction id and platform. Two records
 * that differ only in status, price or dates therefore count as the same subscription.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.Map;

@Keep
@KeepClassMemberNames
public class Subscription implements Serializable {


    /**
     * Nullable like every field here; a null id still takes part in equality and matches only
     * another null id.
     */
    private Long id;

    private String sku;

    private String externalTransactionId;

    private SubscriptionPlatform subscriptionPlatform;

    private SubscriptionStatus subscriptionStatus;

    private Boolean converted;

    private Long convertedAt;

    private Integer price;

    private String currencyCode;

    private Boolean createdAsTrial;

    private Integer trialDurationInDays;

    private Long activatedAt;

    private Long expiresAt;

    private Long expiredAt;

    private Long cancelledAt;

    private Long lastRenewAt;

    /**
     * The map reference is stored and returned as given, with no copy, so changes a caller makes
     * to the map after setExtraData or through getExtraData show up in this object.
     */
    private Map<String, String> extraData;

    private SubscriptionCancelReason cancelReason;

    private SubscriptionRenewPeriod renewPeriod;

    public Long getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public SubscriptionPlatform getSubscriptionPlatform() {
        return subscriptionPlatform;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public Boolean getConverted() {
        return converted;
    }

    public Long getConvertedAt() {
        return convertedAt;
    }

    public Integer getPrice() {
        return price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Boolean getCreatedAsTrial() {
        return createdAsTrial;
    }

    public Integer getTrialDurationInDays() {
        return trialDurationInDays;
    }

    public Long getActivatedAt() {
        return activatedAt;
    }

    public Long getExpiresAt() {
        return expiresAt;
    }

    public Long getExpiredAt() {
        return expiredAt;
    }

    public Long getCancelledAt() {
        return cancelledAt;
    }

    public Long getLastRenewAt() {
        return lastRenewAt;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }

    public SubscriptionCancelReason getCancelReason() {
        return cancelReason;
    }

    public SubscriptionRenewPeriod getRenewPeriod() {
        return renewPeriod;
    }

    /**
     * Two subscriptions are equal when id, external transaction id, sku and platform all match,
     * with null equal only to null; every other field is ignored. The instanceof test lets a
     * subclass instance compare equal to a plain Subscription.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof Subscription)) return false;

        Subscription that = (Subscription) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (externalTransactionId != null ? !externalTransactionId.equals(that.externalTransactionId) : that.externalTransactionId != null) return false;
        if (sku != null ? !sku.equals(that.sku) : that.sku != null) return false;
        // Enum constants are singletons, so == compares platforms by identity and treats two nulls
        // as equal.
        return subscriptionPlatform == that.subscriptionPlatform;
    }

    /**
     * Hashes the same four fields that equals compares, so equal objects get equal hash codes; a
     * null field adds 0. Example: id 1 with sku, transaction id and platform all null goes 1, then
     * 31, 961, 29791.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (sku != null ? sku.hashCode() : 0);
        result = 31 * result + (externalTransactionId != null ? externalTransactionId.hashCode() : 0);
        result = 31 * result + (subscriptionPlatform != null ? subscriptionPlatform.hashCode() : 0);
        return result;
    }

    /**
     * Lists every field in declaration order, including the whole extraData map.
     */
    @Override
    public String toString() {
        return "Subscription{" +
                "id=" + id +
                ", sku='" + sku + '\'' +
                ", externalTransactionId='" + externalTransactionId + '\'' +
                ", subscriptionPlatform=" + subscriptionPlatform +
                ", subscriptionStatus=" + subscriptionStatus +
                ", converted=" + converted +
                ", convertedAt=" + convertedAt +
                ", price=" + price +
                ", currencyCode='" + currencyCode + '\'' +
                ", createdAsTrial=" + createdAsTrial +
                ", trialDurationInDays=" + trialDurationInDays +
                ", activatedAt=" + activatedAt +
                ", expiresAt=" + expiresAt +
                ", expiredAt=" + expiredAt +
                ", cancelledAt=" + cancelledAt +
                ", lastRenewAt=" + lastRenewAt +
                ", extraData=" + extraData +
                ", cancelReason=" + cancelReason +
                ", renewPeriod=" + renewPeriod +
                '}';
    }

    /**
     * Setters assign without checks. Changing id, sku, external transaction id or platform after
     * the object is put in a hash-based set or map changes its hash code, so it may no longer be
     * found there.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public void setSubscriptionPlatform(SubscriptionPlatform subscriptionPlatform) {
        this.subscriptionPlatform = subscriptionPlatform;
    }

    public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setConverted(Boolean converted) {
        this.converted = converted;
    }

    public void setConvertedAt(Long convertedAt) {
        this.convertedAt = convertedAt;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCreatedAsTrial(Boolean createdAsTrial) {
        this.createdAsTrial = createdAsTrial;
    }

    public void setTrialDurationInDays(Integer trialDurationInDays) {
        this.trialDurationInDays = trialDurationInDays;
    }

    public void setActivatedAt(Long activatedAt) {
        this.activatedAt = activatedAt;
    }

    public void setExpiresAt(Long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setExpiredAt(Long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setCancelledAt(Long cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    public void setLastRenewAt(Long lastRenewAt) {
        this.lastRenewAt = lastRenewAt;
    }

    public void setExtraData(Map<String, String> extraData) {
        this.extraData = extraData;
    }

    public void setCancelReason(SubscriptionCancelReason cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setRenewPeriod(SubscriptionRenewPeriod renewPeriod) {
        this.renewPeriod = renewPeriod;
    }
}
