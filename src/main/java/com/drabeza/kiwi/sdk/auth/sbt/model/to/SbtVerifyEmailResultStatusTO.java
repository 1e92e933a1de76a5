/*
 * Maps the numeric status of a verify-email reply to SbtVerifyEmailResponseStatus. No constant is
 * named SUCCESS: the answer itself comes as code 210 (EMAIL_EXISTS) or 211 (EMAIL_DOES_NOT_EXIST),
 * and the rest are errors. Jackson obtains the constant through findById, and parseStatusTO maps
 * it; a null or unknown code ends as ERROR_PARSING_SERVER_RESPONSE.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponseStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtVerifyEmailResultStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    EMAIL_EXISTS(210),
    EMAIL_DOES_NOT_EXIST(211),
    INVALID_PARAMETERS(400),
    INVALID_CONFIGURATION(300);

    private final Integer id;

    SbtVerifyEmailResultStatusTO(Integer id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @JsonCreator
    public static SbtVerifyEmailResultStatusTO findById(Integer id) {
        if (id != null) {
            for (SbtVerifyEmailResultStatusTO responseStatus : values()) {
                if (id.equals(responseStatus.getId())) {
                    return responseStatus;
                }
            }
        }
        return null;
    }

    public static SbtVerifyEmailResponseStatus parseStatusTO(SbtVerifyEmailResultStatusTO responseStatus) {
        if(responseStatus != null) {
            switch (responseStatus) {
                // Both answer codes keep their meaning one-to-one in the public status.
                case EMAIL_EXISTS:
                    return SbtVerifyEmailResponseStatus.EMAIL_EXISTS;
                case EMAIL_DOES_NOT_EXIST:
                    return SbtVerifyEmailResponseStatus.EMAIL_DOES_NOT_EXIST;
                case INVALID_CONFIGURATION:
                    return SbtVerifyEmailResponseStatus.ERROR_INVALID_CONFIGURATION;
                case ERROR_CONNECTING_TO_SBT:
                    return SbtVerifyEmailResponseStatus.ERROR_CONNECTING_TO_SBT;
                case UNKNOWN_ERROR:
                    return SbtVerifyEmailResponseStatus.ERROR_SERVER_UNKNOWN;
                case INVALID_PARAMETERS:
                    return SbtVerifyEmailResponseStatus.ERROR_INVALID_PARAMETERS;
                // All six constants have cases, so only a constant added without one falls here.
                default:
                    return SbtVerifyEmailResponseStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
            }
        } else {
            return SbtVerifyEmailResponseStatus.ERROR_PARSING_SERVER_RESPONSE;
        }
    }
}
