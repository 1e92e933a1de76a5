package com.drabeza.kiwi.sdk.auth.magictoken.model.to;

import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResultStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Status of a magic-token sign-in as the server names it.
 */
@Keep
public enum MagicTokenSignInStatusTO {
    SUCCESS,
    INVALID_TOKEN,
    UNKNOWN_ERROR;

    /**
     * The public status for the server's; a missing or unknown one is a parse error.
     */
    public static MagicTokenSignInResultStatus parseStatusTO(MagicTokenSignInStatusTO status) {
        if (status == null) {
            return MagicTokenSignInResultStatus.ERROR_PARSING_SERVER_RESPONSE;
        }
        switch (status) {
            case SUCCESS:
                return MagicTokenSignInResultStatus.SUCCESS;
            default:
                return MagicTokenSignInResultStatus.UNKNOWN_ERROR;
        }
    }
}
