/*
 * Maps the numeric status of a sign-up reply to SbtSignUpResultStatus. findById, the JSON creator
 * used by Jackson, chooses the constant with the matching code, and parseStatusTO turns it into
 * the public result. A missing or unrecognised code yields null, which becomes
 * ERROR_PARSING_SERVER_RESPONSE.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtSignUpResponseStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    SUCCESS(200),
    INVALID_CONFIGURATION(300),
    INVALID_CREDENTIAL(403),
    INVALID_PARAMETERS(400),
    /**
     * Code 409 maps to ERROR_CREDENTIAL_ALREADY_EXISTS, the only duplicate-account outcome in this
     * set.
     */
    CREDENTIAL_ALREADY_EXISTS(409);

    private final Integer id;

    SbtSignUpResponseStatusTO(Integer id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @JsonCreator
    public static SbtSignUpResponseStatusTO findById(Integer id) {
        if (id != null) {
            for (SbtSignUpResponseStatusTO responseStatus : values()) {
                if (id.equals(responseStatus.getId())) {
                    return responseStatus;
                }
            }
        }
        return null;
    }

    public static SbtSignUpResultStatus parseStatusTO(SbtSignUpResponseStatusTO responseStatus) {
        if(responseStatus != null) {
            switch (responseStatus) {
                case SUCCESS:
                    return SbtSignUpResultStatus.SUCCESS;
                case INVALID_CONFIGURATION:
                    return SbtSignUpResultStatus.ERROR_INVALID_CONFIGURATION;
                case INVALID_CREDENTIAL:
                    return SbtSignUpResultStatus.ERROR_INVALID_CREDENTIAL;
                case ERROR_CONNECTING_TO_SBT:
                    return SbtSignUpResultStatus.ERROR_CONNECTING_TO_SBT;
                case INVALID_PARAMETERS:
                    return SbtSignUpResultStatus.ERROR_INVALID_PARAMETERS;
                case UNKNOWN_ERROR:
                    return SbtSignUpResultStatus.ERROR_SERVER_UNKNOWN;
                case CREDENTIAL_ALREADY_EXISTS:
                    return SbtSignUpResultStatus.ERROR_CREDENTIAL_ALREADY_EXISTS;
                // All seven constants have cases, so only a newly added constant without one
                // reaches this line.
                default:
                    return SbtSignUpResultStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
            }
        } else {
            return SbtSignUpResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }
    }
}
