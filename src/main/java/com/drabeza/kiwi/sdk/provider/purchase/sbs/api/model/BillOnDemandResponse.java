/*
 * Adds an external transaction id and receipt data to the status and message from BaseSbsResponse;
 * binding T to this class lets the inherited withStatus and withMessage return
 * BillOnDemandResponse.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

public class BillOnDemandResponse extends BaseSbsResponse<BillOnDemandResponse> {

    private String externalTransactionId;
    private String receiptData;

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }
}
