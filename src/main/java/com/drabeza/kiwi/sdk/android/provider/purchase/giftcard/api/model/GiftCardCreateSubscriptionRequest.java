/*
 * Mutable bean for the body posted to the gift-card endpoint. It holds the code to redeem plus
 * user, install, account and session media identifiers, and GiftCardRequestBuilder fills it. The
 * JSON marshaller in KiwiPurchaseGiftCardImpl serializes it.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;

import java.util.UUID;

public class GiftCardCreateSubscriptionRequest {

    private String userId;
    private String appInstallId;
    /**
     * Kept as a UUID object rather than a string, so its JSON form depends on how the marshaller
     * handles UUID.
     */
    private UUID accountUuid;
    private String giftCardCode;
    private MediaInfo sessionMediaInfo;

    public UUID getAccountUuid() {
        return accountUuid;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public String getGiftCardCode() {
        return giftCardCode;
    }

    public MediaInfo getSessionMediaInfo() {
        return sessionMediaInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountUuid(final UUID accountUuid) {
        this.accountUuid = accountUuid;
    }

    public void setAppInstallId(final String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public void setGiftCardCode(final String giftCardCode) {
        this.giftCardCode = giftCardCode;
    }

    public void setSessionMediaInfo(final MediaInfo sessionMediaInfo) {
        this.sessionMediaInfo = sessionMediaInfo;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    /**
     * The output includes the gift-card code and every identifier. String fields are
     * single-quoted; the UUID and media info use their own toString and print null when unset.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GiftCardCreateSubscriptionRequest");
        sb.append("{userId='").append(userId).append('\'');
        sb.append(", appInstallId='").append(appInstallId).append('\'');
        sb.append(", accountUuid=").append(accountUuid);
        sb.append(", giftCardCode='").append(giftCardCode).append('\'');
        sb.append(", sessionMediaInfo=").append(sessionMediaInfo);
        sb.append('}');
        return sb.toString();
    }

}
