/*
 * Holds the result of verifying an e-mail with SBT: a status, an optional message and a social
 * platform value. Three constructors cover the default case, status with message, and status with
 * message and platform, and the default starts at UNKNOWN_ERROR. Fields change afterwards only
 * through setters, since this class has no with-methods.
 */
package com.drabeza.kiwi.sdk.api.model.auth.sbt;

import com.drabeza.kiwi.sdk.auth.sbt.model.SbtSocialPlatform;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SbtVerifyEmailResponse {
    private SbtVerifyEmailResponseStatus status;
    private String statusMessage;
    /**
     * Null unless set by the three-argument constructor or by setSocialPlatform.
     */
    private SbtSocialPlatform socialPlatform;

    public SbtVerifyEmailResponse() {
        this.status = SbtVerifyEmailResponseStatus.UNKNOWN_ERROR;
    }

    /**
     * Leaves socialPlatform null, so the three-argument form is the one to use when a platform is
     * known.
     */
    public SbtVerifyEmailResponse(SbtVerifyEmailResponseStatus status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    public SbtVerifyEmailResponse(SbtVerifyEmailResponseStatus status, String statusMessage,
                                  SbtSocialPlatform socialPlatform) {
        this.status = status;
        this.statusMessage = statusMessage;
        this.socialPlatform = socialPlatform;
    }

    public SbtSocialPlatform getSocialPlatform() {
        return socialPlatform;
    }

    public SbtVerifyEmailResponseStatus getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setSocialPlatform(SbtSocialPlatform socialPlatform) {
        this.socialPlatform = socialPlatform;
    }

    public void setStatus(SbtVerifyEmailResponseStatus status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // Prints socialPlatform without quotes, so a null platform appears as the bare word null.
        return "SbtVerifyEmailResponse{" +
                "status=" + status +
                ", statusMessage='" + statusMessage + '\'' +
                ", socialPlatform=" + socialPlatform +
                '}';
    }
}
