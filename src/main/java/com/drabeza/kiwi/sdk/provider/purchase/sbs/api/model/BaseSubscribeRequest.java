/*
 * Collects the inputs of a subscribe or restore request in one generic builder. The constructor
 * fixes the SubscribeMethod, and with-methods set the other fields, each returning the instance
 * typed as T so a subclass keeps its own type through a chain. Only skipAuth and
 * wasSubscriptionCreatedExternally also have setters; the other fields are written only through
 * with-methods. Object fields stay null until set, while the two booleans default to false.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class BaseSubscribeRequest<T> {

    private String appInstallId;
    private String userId;
    private Long carrierId;
    private Long msisdn;
    private Long requesterLocalTime;
    private String sku;
    private String pincode;
    private boolean skipAuth;
    private SubscribeMethod method;
    private MediaInfo sessionMediaInfo;
    private boolean wasSubscriptionCreatedExternally;
    /**
     * this is cast to T once, at construction; the cast is unchecked, so a wrong T fails only
     * where a caller later uses a returned value as T.
     */
    private T self = (T) this;

    /**
     * method has no with-method or setter, so the value passed here stays for the object's whole
     * life.
     */
    public BaseSubscribeRequest(SubscribeMethod method) {
        this.method = method;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public Long getCarrierId() {
        return carrierId;
    }

    public SubscribeMethod getMethod() {
        return method;
    }

    public Long getMsisdn() {
        return msisdn;
    }

    public String getPincode() {
        return pincode;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public MediaInfo getSessionMediaInfo() {
        return sessionMediaInfo;
    }

    public String getSku() {
        return sku;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSkipAuth() {
        return skipAuth;
    }

    public boolean isWasSubscriptionCreatedExternally() {
        return wasSubscriptionCreatedExternally;
    }

    public void setSkipAuth(boolean skipAuth) {
        this.skipAuth = skipAuth;
    }

    public void setWasSubscriptionCreatedExternally(boolean wasSubscriptionCreatedExternally) {
        this.wasSubscriptionCreatedExternally = wasSubscriptionCreatedExternally;
    }

    public T withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return self;
    }

    public T withCarrierId(Long carrierId) {
        this.carrierId = carrierId;
        return self;
    }

    public T withMsisdn(Long msisdn) {
        this.msisdn = msisdn;
        return self;
    }

    public T withPincode(String pincode) {
        this.pincode = pincode;
        return self;
    }

    public T withRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
        return self;
    }

    public T withSessionMediaInfo(MediaInfo sessionMediaInfo) {
        this.sessionMediaInfo = sessionMediaInfo;
        return self;
    }

    public T withSkipAuth(boolean skipAuth) {
        this.skipAuth = skipAuth;
        return self;
    }

    public T withSku(String sku) {
        this.sku = sku;
        return self;
    }

    /**
     * Its name drops the was prefix, yet it writes the same field as
     * setWasSubscriptionCreatedExternally.
     */
    public T withSubscriptionCreatedExternally(boolean subscriptionCreatedExternally) {
        wasSubscriptionCreatedExternally = subscriptionCreatedExternally;
        return self;
    }

    public T withUserId(String userId) {
        this.userId = userId;
        return self;
    }

    /**
     * Passed to the constructor to mark the request as a subscribe or a restore.
     */
    public enum SubscribeMethod {
        SUBSCRIBE, RESTORE
    }
}
