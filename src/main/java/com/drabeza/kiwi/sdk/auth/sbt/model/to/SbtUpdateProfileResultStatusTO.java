/*
 * Maps the numeric status of an update-profile reply to SbtUpdateProfileResultStatus. Jackson
 * turns the code into a constant through findById, the JSON creator, and parseStatusTO translates
 * that constant. Null from findById, for a null or unrecognised code such as 404, is reported as
 * ERROR_PARSING_SERVER_RESPONSE.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtUpdateProfileResultStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    SUCCESS(200),
    NOT_SBT_AUTHENTICATED(401),
    CREDENTIAL_NOT_FOUND(402),
    INVALID_PARAMETERS(400),
    INVALID_CONFIGURATION(300);

    private final Integer id;

    SbtUpdateProfileResultStatusTO(Integer id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @JsonCreator
    public static SbtUpdateProfileResultStatusTO findById(Integer id) {
        if (id != null) {
            for (SbtUpdateProfileResultStatusTO responseStatus : values()) {
                if (id.equals(responseStatus.getId())) {
                    return responseStatus;
                }
            }
        }
        return null;
    }

    public static SbtUpdateProfileResultStatus parseStatusTO(SbtUpdateProfileResultStatusTO responseStatus) {
        if(responseStatus != null) {
            switch (responseStatus) {
                case SUCCESS:
                    return SbtUpdateProfileResultStatus.SUCCESS;
                case ERROR_CONNECTING_TO_SBT:
                    return SbtUpdateProfileResultStatus.ERROR_CONNECTING_TO_SBT;
                case INVALID_CONFIGURATION:
                    return SbtUpdateProfileResultStatus.ERROR_INVALID_CONFIGURATION;
                case UNKNOWN_ERROR:
                    return SbtUpdateProfileResultStatus.ERROR_SERVER_UNKNOWN;
                // 401 and 402 share ERROR_INVALID_TOKEN, so the two cases merge into one result.
                case NOT_SBT_AUTHENTICATED:
                case CREDENTIAL_NOT_FOUND:
                    return SbtUpdateProfileResultStatus.ERROR_INVALID_TOKEN;
                // 400 maps to ERROR_INVALID_PARAMETERS here.
                case INVALID_PARAMETERS:
                    return SbtUpdateProfileResultStatus.ERROR_INVALID_PARAMETERS;
                // Every constant has a case, so only a constant added later without one lands
                // here.
                default:
                    return SbtUpdateProfileResultStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
            }
        } else {
            return SbtUpdateProfileResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }
    }
}
