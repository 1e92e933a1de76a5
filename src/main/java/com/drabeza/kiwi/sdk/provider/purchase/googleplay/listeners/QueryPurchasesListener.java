package com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners;

import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.model.PurchaseHistoryEntry;
import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse;

import java.util.List;

/**
 * Handles response after querying a list of purchase records.
 */
public interface QueryPurchasesListener {

    /**
     * Invoked when the purchase history query has finished.
     *
     * @param responseCode the response code.
     * @param purchasesList the purchase records.
     */
    void onPurchaseHistoryResponse(GoogleBillingResponse responseCode, List<PurchaseHistoryEntry> purchasesList);
}
