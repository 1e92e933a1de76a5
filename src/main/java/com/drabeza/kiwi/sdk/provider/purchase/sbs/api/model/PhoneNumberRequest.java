/*
 * Holds the inputs of a phone-number lookup: a carrier id, the requester's local time, a proxy
 * endpoint and a byHeader flag, set by chainable with-methods and read by getters.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

public class PhoneNumberRequest {

    private Long carrierId;
    private Long requesterLocalTime;
    private String proxyEndpoint;
    /**
     * Package-private rather than private, so other classes in this package can read or write it
     * directly; as a primitive it defaults to false.
     */
    boolean byHeader;

    public Long getCarrierId() {
        return carrierId;
    }

    public String getProxyEndpoint() {
        return proxyEndpoint;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public boolean isByHeader() {
        return byHeader;
    }

    @Override
    public String toString() {
        // byHeader is not part of this text, so two requests that differ only in that flag print
        // alike.
        final StringBuilder sb = new StringBuilder("PhoneNumberRequest{");
        sb.append("carrierId=").append(carrierId);
        sb.append(", requesterLocalTime=").append(requesterLocalTime);
        sb.append(", proxyEndpoint=").append(proxyEndpoint);
        sb.append('}');
        return sb.toString();
    }

    public PhoneNumberRequest withByHeader(boolean byHeader) {
        this.byHeader = byHeader;
        return this;
    }

    public PhoneNumberRequest withCarrierId(Long carrierId) {
        this.carrierId = carrierId;
        return this;
    }

    public PhoneNumberRequest withProxyEndpoint(String proxyEndpoint) {
        this.proxyEndpoint = proxyEndpoint;
        return this;
    }

    public PhoneNumberRequest withRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
        return this;
    }
}
