/*
 * Maps the numeric status of a get-profile reply to SbtGetProfileResultStatus. findById, used by
 * Jackson as the JSON creator, picks the constant whose code matches, and parseStatusTO converts
 * it. A null or unknown code becomes null and then ERROR_PARSING_SERVER_RESPONSE, so 404 gives
 * that result rather than the default branch.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtGetProfileResponseStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    SUCCESS(200),
    NOT_SBT_AUTHENTICATED(401),
    CREDENTIAL_NOT_FOUND(402),
    INVALID_PARAMETERS(400),
    INVALID_CONFIGURATION(300);

    private final Integer id;

    SbtGetProfileResponseStatusTO(Integer id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @JsonCreator
    public static SbtGetProfileResponseStatusTO findById(Integer id) {
        if (id != null) {
            for (SbtGetProfileResponseStatusTO responseStatus : values()) {
                if (id.equals(responseStatus.getId())) {
                    return responseStatus;
                }
            }
        }
        return null;
    }

    public static SbtGetProfileResultStatus parseStatusTO(SbtGetProfileResponseStatusTO responseStatus) {
        if (responseStatus != null) {
            switch (responseStatus) {
                case SUCCESS:
                    return SbtGetProfileResultStatus.SUCCESS;
                case ERROR_CONNECTING_TO_SBT:
                    return SbtGetProfileResultStatus.ERROR_CONNECTING_TO_SBT;
                case INVALID_CONFIGURATION:
                    return SbtGetProfileResultStatus.ERROR_INVALID_CONFIGURATION;
                case UNKNOWN_ERROR:
                    return SbtGetProfileResultStatus.ERROR_SERVER_UNKNOWN;
                // Codes 401 and 402 both fall through to ERROR_INVALID_TOKEN, so callers cannot
                // tell them apart afterwards.
                case NOT_SBT_AUTHENTICATED:
                case CREDENTIAL_NOT_FOUND:
                    return SbtGetProfileResultStatus.ERROR_INVALID_TOKEN;
                // Catches any constant that has no case above.
                default:
                    return SbtGetProfileResultStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
            }
        } else {
            return SbtGetProfileResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }
    }
}
