/*
 * Serves as the reporting config in two ways. The phone-number constructors fill a credentials
 * map, returned as headers, with the msisdn, the pincode and, when a carrier is given, its id.
 * They also fill an extra-info map, returned as params, with the device language. The filter
 * constructor leaves both maps empty and the number and pincode null, so isEnabled is false. It
 * carries the requested profile part, plus last-updated times that the caller sets afterwards.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.util.Carrier;

import java.util.HashMap;
import java.util.Map;

/**
 * With an msisdn: the phone number and pincode credentials of a sign-in or sign-up (the carrier
 * when known, the device language as extra info). With a ProfileFilter: the query of a profile
 * fetch, the part asked for and the last-updated times the server compares.
 */
public class MsisdnCredentials implements ReportingConfig {

    /**
     * getHeaders returns this map itself, so a caller that changes it changes this object's
     * credentials.
     */
    private final Map<String, String> credentials = new HashMap<>();
    private final Map<String, String> extraInfo = new HashMap<>();
    private final Long msisdn;
    private final String pincode;

    /**
     * Only the filter constructor sets this; for phone credentials it is null.
     */
    private ProfileFilter filter;
    /**
     * The four last-updated times start null and are set by the caller after construction.
     */
    private Long scenarioLastUpdatedAt;
    private Long privateSettingsLastUpdatedAt;
    private Long sharedSettingsLastUpdatedAt;
    private Long accountContextLastUpdatedAt;

    public MsisdnCredentials(Long msisdn, Carrier carrier, String pincode, String deviceLanguage) {
        // The three-argument constructor runs first, so the carrier id is added on top of the
        // msisdn and pincode.
        this(msisdn, pincode, deviceLanguage);
        if (carrier != null) {
            // The carrier id is stored as its decimal text, for example id 12 becomes "12".
            credentials.put("carrier_id", String.valueOf(carrier.getCarrierId()));
        }
    }

    public MsisdnCredentials(Long msisdn, String pincode, String deviceLanguage) {
        this.msisdn = msisdn;
        this.pincode = pincode;
        // With a null msisdn, String.valueOf stores the text "null". isEnabled still returns false
        // in that case.
        credentials.put("msisdn", String.valueOf(msisdn));
        // The pincode goes in unchanged, even when it is null, which HashMap allows.
        credentials.put("pincode", pincode);
        if (deviceLanguage != null) {
            // No language entry is added when the device language is null, so params can be an
            // empty map.
            extraInfo.put("language", deviceLanguage);
        }
    }

    public MsisdnCredentials(ProfileFilter filter) {
        this.msisdn = null;
        this.pincode = null;
        this.filter = filter;
    }

    /**
     * Valid only with a phone number and a pincode that isn't blank.
     */
    @Override
    public boolean isEnabled() {
        // trim().isEmpty() treats a pincode of only spaces, such as "   ", as missing.
        return msisdn != null && pincode != null && !pincode.trim().isEmpty();
    }

    @Override
    public Integer getLimit() {
        // Returns the numeric id of the MSISDN_PIN platform.
        return AuthenticationPlatform.MSISDN_PIN.getId();
    }

    @Override
    public Map<String, String> getHeaders() {
        return credentials;
    }

    @Override
    public Map<String, String> getParams() {
        return extraInfo;
    }

    public ProfileFilter getFilter() {
        return filter;
    }

    public Long getScenarioLastUpdatedAt() {
        return scenarioLastUpdatedAt;
    }

    public void setScenarioLastUpdatedAt(Long scenarioLastUpdatedAt) {
        this.scenarioLastUpdatedAt = scenarioLastUpdatedAt;
    }

    public Long getPrivateSettingsLastUpdatedAt() {
        return privateSettingsLastUpdatedAt;
    }

    public void setPrivateSettingsLastUpdatedAt(Long privateSettingsLastUpdatedAt) {
        this.privateSettingsLastUpdatedAt = privateSettingsLastUpdatedAt;
    }

    public Long getSharedSettingsLastUpdatedAt() {
        return sharedSettingsLastUpdatedAt;
    }

    public void setSharedSettingsLastUpdatedAt(Long sharedSettingsLastUpdatedAt) {
        this.sharedSettingsLastUpdatedAt = sharedSettingsLastUpdatedAt;
    }

    public Long getAccountContextLastUpdatedAt() {
        return accountContextLastUpdatedAt;
    }

    public void setAccountContextLastUpdatedAt(Long accountContextLastUpdatedAt) {
        this.accountContextLastUpdatedAt = accountContextLastUpdatedAt;
    }
}
