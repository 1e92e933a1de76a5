package com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.model;

import com.android.billingclient.api.f_2;

import java.util.List;

/**
 * Representation of a purchase record.
 */
public class PurchaseHistoryEntry {

    /**
     * Kept so equals and toString can delegate to the wrapped record.
     */
    private f_2 purchaseHistoryRecord;

    public final String developerPayload;
    public final long purchaseTime;
    public final String purchaseToken;
    public final String signature;
    public final List<String> skus;

    /**
     * This is the wrapped record's hash, not one computed for this entry; hashCode() itself is not
     * overridden.
     */
    public final int hashCode;
    public final int quantity;

    /**
     * Every public field is read from the record once, here; a null record throws
     * NullPointerException.
     */
    public PurchaseHistoryEntry(f_2 purchaseHistoryRecord) {
        this.purchaseHistoryRecord = purchaseHistoryRecord;
        this.quantity = purchaseHistoryRecord.d();
        this.hashCode = purchaseHistoryRecord.hashCode();
        this.developerPayload = purchaseHistoryRecord.a();
        this.purchaseToken = purchaseHistoryRecord.c();
        this.signature = purchaseHistoryRecord.e();
        this.skus = purchaseHistoryRecord.f();
        this.purchaseTime = purchaseHistoryRecord.b();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof f_2)) return false;

        return this.purchaseHistoryRecord.equals((f_2) o);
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
