/*
 * Describes a subscription cancellation by adding a cancel method, an author, a cancel status and
 * an origin to the fields inherited from SubscribeRequest. The four new fields are written only
 * through with-methods and read through getters. The overridden with-methods narrow the return
 * type, so a chain keeps the type CancelSubscriptionRequest. withAuthor and the other cancel-field
 * methods stay reachable after an inherited builder call.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

public class CancelSubscriptionRequest extends SubscribeRequest {

    private CancelMethod cancelMethod;
    private Author author;
    private CancelStatus status;
    private Origin origin;

    public Author getAuthor() {
        return author;
    }

    public CancelMethod getCancelMethod() {
        return cancelMethod;
    }

    public Origin getOrigin() {
        return origin;
    }

    public CancelStatus getStatus() {
        return status;
    }

    public CancelSubscriptionRequest withAuthor(Author author) {
        this.author = author;
        return this;
    }

    public CancelSubscriptionRequest withCancelMethod(CancelMethod cancelMethod) {
        this.cancelMethod = cancelMethod;
        return this;
    }

    public CancelSubscriptionRequest withOrigin(Origin origin) {
        this.origin = origin;
        return this;
    }

    public CancelSubscriptionRequest withStatus(CancelStatus status) {
        this.status = status;
        return this;
    }

    /**
     * The cast succeeds only when the inherited method returns an object that is a
     * CancelSubscriptionRequest; if it returned any other instance, this call would throw
     * ClassCastException. The same holds for each override below.
     */
    @Override
    public CancelSubscriptionRequest withAppInstallId(String appInstallId) {
        return (CancelSubscriptionRequest) super.withAppInstallId(appInstallId);
    }

    @Override
    public CancelSubscriptionRequest withCarrierId(Long carrierId) {
        return (CancelSubscriptionRequest) super.withCarrierId(carrierId);
    }

    @Override
    public CancelSubscriptionRequest withMsisdn(Long msisdn) {
        return (CancelSubscriptionRequest) super.withMsisdn(msisdn);
    }

    @Override
    public CancelSubscriptionRequest withRequesterLocalTime(Long requesterLocalTime) {
        return (CancelSubscriptionRequest) super.withRequesterLocalTime(requesterLocalTime);
    }

    @Override
    public CancelSubscriptionRequest withSku(String sku) {
        return (CancelSubscriptionRequest) super.withSku(sku);
    }

    @Override
    public CancelSubscriptionRequest withUserId(String userId) {
        return (CancelSubscriptionRequest) super.withUserId(userId);
    }

    /**
     * The value stored by withCancelMethod; cancelMethod stays null until that method is called.
     */
    public enum CancelMethod {
        CANCEL_BY_SBS, CANCEL_BY_CARRIER
    }

    /**
     * The type stored by withStatus, which here takes a CancelStatus rather than a response
     * status.
     */
    public enum CancelStatus {
        CANCELLED_BY_USER,
        CANCELLED_BY_LIFECYCLE,
        CANCELLED_BY_SYSTEM,
        CANCELLED_BY_CRM,
        CANCELLED_BY_INACTIVE,
        CANCELLED_BY_PORTABILITY,
        CANCELLED_BY_CARRIER,
        CANCELLED_BY_PROMOTION_END,
        /**
         * The trailing comma after the last constant is legal Java and has no effect; the same
         * holds for Origin.
         */
        CANCELLED_BY_BLACKLIST,
    }

    public enum Origin {
        WEB,
        WAP,
        SMS,
        SIMCARD,
        TV,
        SYSTEM,
        MMS,
        VIDEO_PORTAL,
        EXTERNAL_PARTNER,
        UNKNOWN_ORIGIN,
        GADGET,
        URA,
        USSD,
        WIB,
        LIVE_SCREEN,
        APP,
        SATPUSH,
        IVR,
        MERCHAND,
        BROADCAST,
        SMARTMESSAGE,
        BROAD_WIB,
        BROAD_SMS,
    }

    /**
     * Author values stored by withAuthor; UNKNOWN is a named constant, distinct from the null an
     * unset author field holds.
     */
    public enum Author {
        SYSTEM,
        USER,
        PARTNER,
        CRM,
        UNKNOWN
    }
}
