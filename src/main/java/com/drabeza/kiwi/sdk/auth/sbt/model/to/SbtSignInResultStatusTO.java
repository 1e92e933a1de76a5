/*
 * Converts the numeric status of a sign-in reply into SbtSignInResultStatus. Jackson builds the
 * constant through findById, the JSON creator, matching the code against each constant, and
 * parseStatusTO then maps it one-to-one to a result value. Null and unmatched codes both leave
 * findById as null, and parseStatusTO reports them as ERROR_PARSING_SERVER_RESPONSE.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;

@Keep
public enum SbtSignInResultStatusTO {

    UNKNOWN_ERROR(500),
    ERROR_CONNECTING_TO_SBT(501),
    INVALID_PARAMETERS(400),
    INVALID_CONFIGURATION(300),
    SUCCESS(200),
    CREDENTIAL_NOT_FOUND(402),
    INVALID_CREDENTIAL(403),
    /**
     * The credential outcomes 402, 403, 410, 411 and 412 each get their own result status below,
     * so callers can react to each one separately.
     */
    CREDENTIAL_EXPIRED(410),
    CREDENTIAL_NOT_VALIDATED(411),
    ACCOUNT_APP_INSTALLS_LIMIT_EXCEEDED(412);

    private final Integer id;

    SbtSignInResultStatusTO(Integer id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @JsonCreator
    public static SbtSignInResultStatusTO findById(Integer id) {
        if (id != null) {
            for (SbtSignInResultStatusTO responseStatus : values()) {
                // The unbraced if returns the first constant whose code equals id by value, e.g.
                // 411 gives CREDENTIAL_NOT_VALIDATED; the loop ends with no match only for codes
                // no constant carries.
                if (id.equals(responseStatus.getId()))
                    return responseStatus;
            }
        }
        return null;
    }

    public static SbtSignInResultStatus parseStatusTO(SbtSignInResultStatusTO responseStatus) {
        if(responseStatus != null) {
            // Each of the ten constants has its own case, so INVALID_CREDENTIAL (403) and
            // CREDENTIAL_NOT_FOUND (402) stay distinct here.
            switch (responseStatus) {
                case CREDENTIAL_EXPIRED:
                    return SbtSignInResultStatus.ERROR_CREDENTIAL_EXPIRED;
                case ACCOUNT_APP_INSTALLS_LIMIT_EXCEEDED:
                    return SbtSignInResultStatus.ERROR_ACCOUNT_APP_INSTALLS_LIMIT_EXCEEDED;
                case SUCCESS:
                    return SbtSignInResultStatus.SUCCESS;
                case CREDENTIAL_NOT_FOUND:
                    return SbtSignInResultStatus.ERROR_CREDENTIAL_NOT_FOUND;
                case INVALID_CREDENTIAL:
                    return SbtSignInResultStatus.ERROR_INVALID_CREDENTIAL;
                case ERROR_CONNECTING_TO_SBT:
                    return SbtSignInResultStatus.ERROR_CONNECTING_TO_SBT;
                case INVALID_CONFIGURATION:
                    return SbtSignInResultStatus.ERROR_INVALID_CONFIGURATION;
                case INVALID_PARAMETERS:
                    return SbtSignInResultStatus.ERROR_INVALID_PARAMETERS;
                case UNKNOWN_ERROR:
                    return SbtSignInResultStatus.ERROR_SERVER_UNKNOWN;
                case CREDENTIAL_NOT_VALIDATED:
                    return SbtSignInResultStatus.ERROR_CREDENTIAL_NOT_VALIDATED;
                // Reached only by a constant added without a case of its own.
                default:
                    return SbtSignInResultStatus.ERROR_SERVER_UNEXPECTED_RESPONSE;
            }
        } else {
            return SbtSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }
    }
}
