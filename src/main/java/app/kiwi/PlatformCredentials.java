/*
 * Holds a login token for one platform type and presents it as request data. The constructor
 * stores the token in a credentials map under a key chosen by type, next to an empty extras map.
 * getLimit maps the type to an authentication platform id, and getHeaders and getParams return the
 * credentials and extras maps for every type. isEnabled tells whether the token is present.
 */
package app.kiwi;

import android.text.TextUtils;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;

import java.util.HashMap;
import java.util.Map;

public class PlatformCredentials implements ReportingConfig {
    public final int platformType;
    private Map<String, String> credentials;
    private Map<String, String> extras;
    private String token;

    public PlatformCredentials(String token, int platformType) {
        this.platformType = platformType;
        // Type 1 stores the token under "email"; type 2 and every other value store it under
        // "access_token".
        switch(platformType) {
            case 1:
                this.extras = new HashMap<>();
                this.token = token;
                this.credentials = new HashMap<>();
                this.credentials.put("email", token);
                return;
            case 2:
                this.extras = new HashMap<>();
                this.token = token;
                this.credentials = new HashMap<>();
                this.credentials.put("access_token", token);
                return;
            default:
                this.extras = new HashMap<>();
                this.token = token;
                this.credentials = new HashMap<>();
                this.credentials.put("access_token", token);
        }
    }

    @Override
	public Integer getLimit() {
        // Types 0 and 1 each map to their own AuthenticationPlatform id; any other value,
        // including 2, maps to a third.
        switch(this.platformType) {
            case 0:
                return AuthenticationPlatform.FACEBOOK.getId();
            case 1:
                return AuthenticationPlatform.PLAYPHONE.getId();
            default:
                return AuthenticationPlatform.UOL.getId();
        }
    }

    @Override
	public Map getHeaders() {
        switch(this.platformType) {
            case 0:
                // The internal map itself is returned, so changes made by a caller show up in
                // later calls.
                return this.credentials;
            case 1:
                return this.credentials;
            default:
                return this.credentials;
        }
    }

    @Override
	public Map getParams() {
        switch(this.platformType) {
            case 0:
                return this.extras;
            case 1:
                return this.extras;
            default:
                return this.extras;
        }
    }

    @Override
	public boolean isEnabled() {
        // Type 1 also treats a whitespace-only token as empty. A token of two spaces is disabled
        // for type 1 but enabled for type 0, because TextUtils.isEmpty rejects only null and zero
        // length.
        switch(this.platformType) {
            case 0:
                return this.isNotEmpty(this.token);
            case 1:
                return this.token != null && !this.token.trim().isEmpty();
            default:
                return this.isNotEmpty(this.token);
        }
    }

    /**
     * Both branches give the same result: false for null or zero-length values, true otherwise.
     */
    public boolean isNotEmpty(CharSequence value) {
        switch(this.platformType) {
            case 0:
                return !TextUtils.isEmpty(value);
            default:
                return !TextUtils.isEmpty(value);
        }
    }
}
