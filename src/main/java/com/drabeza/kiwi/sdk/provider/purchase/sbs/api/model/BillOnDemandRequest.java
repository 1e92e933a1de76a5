/*
 * Holds the fields of a bill-on-demand request as a plain bean with getters and setters only, no
 * chaining; every field is boxed or a String, so each is null until set.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

public class BillOnDemandRequest {

    private String appInstallId;
    private String userId;
    private String sku;
    /**
     * Integer here, while carrierId is a Long in the subscribe and detect-carrier request types in
     * this package.
     */
    private Integer carrierId;
    /**
     * Boolean rather than boolean, so unset (null) stays distinct from false.
     */
    private Boolean forceOrigin;

    public String getAppInstallId() {
        return appInstallId;
    }

    public Integer getCarrierId() {
        return carrierId;
    }

    public Boolean getForceOrigin() {
        return forceOrigin;
    }

    public String getSku() {
        return sku;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public void setCarrierId(Integer carrierId) {
        this.carrierId = carrierId;
    }

    public void setForceOrigin(Boolean forceOrigin) {
        this.forceOrigin = forceOrigin;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
