/*
 * Wraps a Play PurchaseHistoryRecord and copies its quantity, token, signature, payload, SKUs and
 * purchase time into public final fields when it is constructed.
 */
package com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.model;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

/**
 * Representation of a purchase record.
 */
public class PurchaseHistoryEntry {

    /**
     * Kept so that equals and toString can use the wrapped record itself.
     */
    private PurchaseHistoryRecord purchaseHistoryRecord;

    public final String developerPayload;
    public final long purchaseTime;
    public final String purchaseToken;
    public final String signature;
    public final List<String> skus;

    /**
     * Holds the record's hashCode taken at construction; the class does not override hashCode().
     */
    public final int hashCode;
    public final int quantity;

    /**
     * The record must not be null, because its getters are called immediately. The fields are a
     * snapshot taken at this point.
     */
    public PurchaseHistoryEntry(PurchaseHistoryRecord purchaseHistoryRecord) {
        this.purchaseHistoryRecord = purchaseHistoryRecord;
        this.quantity = purchaseHistoryRecord.getQuantity();
        this.hashCode = purchaseHistoryRecord.hashCode();
        this.developerPayload = purchaseHistoryRecord.getDeveloperPayload();
        this.purchaseToken = purchaseHistoryRecord.getPurchaseToken();
        this.signature = purchaseHistoryRecord.getSignature();
        this.skus = purchaseHistoryRecord.getSkus();
        this.purchaseTime = purchaseHistoryRecord.getPurchaseTime();
    }

    /**
     * Returns true only for the same instance, or for a PurchaseHistoryRecord that equals the
     * wrapped record. Two different PurchaseHistoryEntry objects therefore compare unequal, even
     * when they wrap the same record.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PurchaseHistoryRecord)) return false;

        return this.purchaseHistoryRecord.equals((PurchaseHistoryRecord) o);
    }

    @Override
    public String toString() {
        return "PurchaseHistoryEntry{" +
                "purchaseHistoryRecord=" + purchaseHistoryRecord +
                ", quantity=" + quantity +
                ", hashCode=" + hashCode +
                ", purchaseTime=" + purchaseTime +
                ", developerPayload='" + developerPayload + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", signature='" + signature + '\'' +
                ", skus=" + skus +
                '}';
    }
}
