/*
 * Carries the result of signing in to SBT: a sign-in status and message, the signed-in account's
 * profile, and a separate status for linking a subscription to that account. The sign-in status
 * and the link status are independent fields, and neither is derived from the other, so a caller
 * must read each one. A no-argument instance starts at UNKNOWN_ERROR with all other fields null.
 * The with-methods change this same object and return it for chaining.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Class used to represent the response of signing in with an account
 * in the SBT service.
 */
@Keep
@KeepClassMemberNames
public class SbtSignInResponse {

    private SbtSignInResultStatus status;
    private String statusMessage;
    private AccountProfile accountProfile;
    /**
     * Null until set through setLinkSubscriptionStatus or withLinkSubscriptionStatus, because
     * neither constructor assigns it.
     */
    private LinkSubscriptionWithAccountResultStatus linkSubscriptionStatus;

    public SbtSignInResponse() {
        this.status = SbtSignInResultStatus.UNKNOWN_ERROR;
    }

    /**
     * Assigns the message before the status, which has no effect because both are plain field
     * writes.
     */
    public SbtSignInResponse(SbtSignInResultStatus status, String statusMessage) {
        this.statusMessage = statusMessage;
        this.status = status;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public LinkSubscriptionWithAccountResultStatus getLinkSubscriptionStatus() {
        return linkSubscriptionStatus;
    }

    public SbtSignInResultStatus getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
    }

    public void setLinkSubscriptionStatus(LinkSubscriptionWithAccountResultStatus linkSubscriptionStatus) {
        this.linkSubscriptionStatus = linkSubscriptionStatus;
    }

    public void setStatus(SbtSignInResultStatus status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // Lists linkSubscriptionStatus right after status and ahead of the message, which differs
        // from the order the fields are declared in.
        return "SbtSignInResponse{" +
                "status=" + status +
                ", linkSubscriptionStatus=" + linkSubscriptionStatus +
                ", statusMessage='" + statusMessage + '\'' +
                ", accountProfile=" + accountProfile +
                '}';
    }

    public SbtSignInResponse withAccountProfile(AccountProfile accountProfile) {
        this.accountProfile = accountProfile;
        return this;
    }

    /**
     * Sets the link status without touching the sign-in status, so both can be set in one chain.
     */
    public SbtSignInResponse withLinkSubscriptionStatus(LinkSubscriptionWithAccountResultStatus linkSubscriptionStatus) {
        this.linkSubscriptionStatus = linkSubscriptionStatus;
        return this;
    }

    public SbtSignInResponse withStatus(SbtSignInResultStatus status) {
        this.status = status;
        return this;
    }

    public SbtSignInResponse withStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }
}
