/*
 * Turns the numeric status code of a forgot-password reply into the public
 * SbtForgotPasswordResultStatus in two steps. Jackson calls findById, the JSON creator, to pick a
 * constant of this enum, and parseStatusTO then maps that constant to the result status. A null or
 * unrecognised code gives null from findById, which parseStatusTO turns into
 * ERROR_PARSING_SERVER_RESPONSE, so 404 ends there.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtForgotPasswordResultStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    SUCCESS(200),
    INVALID_PARAMETERS(400),
    CREDENTIAL_NOT_FOUND(402),
    INVALID_CONFIGURATION(300);

    /**
     * Codes are unique within the enum, so findById's first match is the only one.
     */
    private final Integer id;

    SbtForgotPasswordResultStatusTO(Integer id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans values() in declaration order. getId's int is autoboxed for equals, so the comparison
     * is by value: 402 finds CREDENTIAL_NOT_FOUND.
     */
    @JsonCreator
    public static SbtForgotPasswordResultStatusTO findById(Integer id) {
        if (id != null) {
            for (SbtForgotPasswordResultStatusTO responseStatus : values()) {
                if (id.equals(responseStatus.getId())) {
                    return responseStatus;
                }
            }
        }
        return null;
    }

    public static SbtForgotPasswordResultStatus parseStatusTO(SbtForgotPasswordResultStatusTO responseStatus) {
        if(responseStatus != null) {
            switch (responseStatus) {
                case SUCCESS:
                    return SbtForgotPasswordResultStatus.SUCCESS;
                case ERROR_CONNECTING_TO_SBT:
                    return SbtForgotPasswordResultStatus.ERROR_CONNECTING_TO_SBT;
                case INVALID_CONFIGURATION:
                    return SbtForgotPasswordResultStatus.ERROR_INVALID_CONFIGURATION;
                case INVALID_PARAMETERS:
                    return SbtForgotPasswordResultStatus.ERROR_INVALID_PARAMETERS;
                case CREDENTIAL_NOT_FOUND:
                    return SbtForgotPasswordResultStatus.ERROR_USER_DOES_NOT_EXIST;
                case UNKNOWN_ERROR:
                    return SbtForgotPasswordResultStatus.ERROR_SERVER_UNKNOWN;
                // Every constant here has its own case, so only a constant added without one lands
                // here.
                default:
                    return SbtForgotPasswordResultStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
            }
        } else {
            return SbtForgotPasswordResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }
    }

}
