/*
 * Lists the sign-in platforms with the integer ids used in JSON: Jackson writes each constant as
 * its id through getId and reads an id back through findById.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
public enum AuthenticationPlatform {

    UNKNOWN(0),
    EMAIL_PASSWORD(1),
    MSISDN_PIN(2),
    FACEBOOK(3),
    GOOGLE(4),
    TWITTER(5),
    SBT(6),
    UOL(7),
    LEITURINHA(8),
    APPLE(9),
    PLAYPHONE(10);

    private Integer platformId;

    private AuthenticationPlatform(Integer monetizationPlatformId) {
        this.platformId = monetizationPlatformId;
    }

    @JsonCreator
    public static AuthenticationPlatform findById(Integer monetizationPlatformId) {
        if (monetizationPlatformId == null) {
            return null;
        }
        int idAsInt = monetizationPlatformId.intValue();
        for (AuthenticationPlatform authenticationPlatform : AuthenticationPlatform.values()) {
            if (authenticationPlatform.getId() == idAsInt) {
                return authenticationPlatform;
            }
        }
        return null;
    }

    @JsonValue
    public int getId() {
        return platformId;
    }
}
