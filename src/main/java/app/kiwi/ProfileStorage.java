/*
 * Keeps the SDK's local profile in one private SharedPreferences file, with each part stored under
 * a fixed key as a JSON string, or as a long for the last-updated times. A server profile comes in
 * through saveUserProfile, which merges the user info, records the last-updated times and
 * subscriptions, and hands the settings and scenario to storeSettings. getLocalUserProfile
 * rebuilds the same shape from storage. Reads decode on every call and fall back to empty objects
 * instead of null. A per-namespace settings save also registers a sync item, and an embedded
 * scenario can fill the scenario map before any server data arrives.
 */
package app.kiwi;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.Scenario;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.user.model.InstallRequest;
import com.drabeza.kiwi.sdk.user.model.UpdateProfileRequest;
import com.drabeza.kiwi.sdk.user.model.UserInfoTO;
import com.drabeza.kiwi.sdk.user.model.UserProfileTO;
import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.log.KLog;

import org.codehaus.jackson.type.TypeReference;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Local copy of the user's profile as the server last sent it: user info, subscriptions, private
 * and shared settings by namespace, the scenario by name, and the last-updated times the server
 * compares on the next fetch. Kept as JSON in the "kiwi_profile_preferences" file.
 */
public class ProfileStorage {

    /**
     * Single shared instance, created lazily by getInstance under the class lock.
     */
    private static ProfileStorage instance;

    /**
     * These anonymous TypeReference subclasses keep the generic element types, so Jackson can
     * decode the stored JSON back into typed maps and sets.
     */
    private static final TypeReference<Map<String, PrivateSettings>> PRIVATE_SETTINGS_TYPE =
            new TypeReference<Map<String, PrivateSettings>>() {};
    private static final TypeReference<Map<String, SharedSettings>> SHARED_SETTINGS_TYPE =
            new TypeReference<Map<String, SharedSettings>>() {};
    private static final TypeReference<Set<Subscription>> SUBSCRIPTIONS_TYPE =
            new TypeReference<Set<Subscription>>() {};

    /**
     * Always the application context, as set in the constructor.
     */
    private final Context context;
    private final SharedPreferences prefs;

    private ProfileStorage(Context context) {
        // Taking the application context keeps the singleton from holding on to a caller's
        // Activity for the life of the process.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("kiwi_profile_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context creates the instance; later calls return that instance and ignore
     * their own context.
     */
    public static synchronized ProfileStorage getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileStorage(context);
        }
        return instance;
    }

    public boolean isInstalled() {
        // Install state lives in UserIdStore, not in this file's preferences.
        return new UserIdStore(context).isInstalled();
    }

    public synchronized UserInfo getUserInfo() {
        // A missing key passes null to readValue; a null result gives a fresh UserInfo, so callers
        // can set fields and save it back without a null check.
        UserInfo userInfo = JsonUtils.readValue(prefs.getString("USER_INFO", null), UserInfo.class);
        return userInfo != null ? userInfo : new UserInfo();
    }

    public synchronized void saveUserInfo(UserInfo userInfo) {
        write("USER_INFO", userInfo);
    }

    /**
     * Merges the server's view of the user (ids, scenario and tags) into the stored user info.
     */
    public synchronized void saveUserInfo(UserInfoTO userInfoTO) {
        // A null transfer object changes nothing.
        if (userInfoTO == null) {
            return;
        }
        // Only non-null fields overwrite. For example, a server object with user id "u1" and null
        // tags replaces the stored id and keeps the stored tags.
        UserInfo userInfo = getUserInfo();
        if (userInfoTO.getUserId() != null) {
            userInfo.setUserId(userInfoTO.getUserId());
        }
        if (userInfoTO.getAppInstallId() != null) {
            userInfo.setAppInstallId(userInfoTO.getAppInstallId());
        }
        if (userInfoTO.getScenarioId() != null) {
            userInfo.setScenarioId(userInfoTO.getScenarioId());
        }
        if (userInfoTO.getTags() != null) {
            userInfo.setTags(userInfoTO.getTags());
        }
        saveUserInfo(userInfo);
    }

    /**
     * Keeps the device and app values that the install request sent in the stored user info.
     */
    public synchronized void storeInstallRequest(InstallRequest request) {
        UserInfo userInfo = getUserInfo();
        // Unlike the merge above, every field is copied as it is, so a null in the request clears
        // the stored value; the request itself must be non-null.
        userInfo.setUserId(request.getUserId());
        userInfo.setAppInstallId(request.getAppInstallId());
        userInfo.setAdvertisingId(request.getAdvertisingId());
        userInfo.setAndroidId(request.getAndroidId());
        userInfo.setImei(request.getImei());
        userInfo.setPushToken(request.getPushToken());
        userInfo.setPlatformAccountEmail(request.getPlatformAccountEmail());
        userInfo.setDeviceSystemName(request.getDeviceSystemName());
        userInfo.setDeviceSystemVersion(request.getDeviceSystemVersion());
        userInfo.setDeviceCountry(request.getDeviceCountry());
        userInfo.setDeviceLanguage(request.getDeviceLanguage());
        userInfo.setDeviceTimezone(request.getDeviceTimezone());
        userInfo.setDeviceManufacturer(request.getDeviceManufacturer());
        userInfo.setDeviceModel(request.getDeviceModel());
        userInfo.setDeviceMsisdn(request.getMsisdn());
        userInfo.setAppInstalledAt(request.getAppInstalledAt());
        userInfo.setAppVersion(request.getAppVersion());
        userInfo.setAppSdkVersion(request.getAppSdkVersion());
        saveUserInfo(userInfo);
    }

    /**
     * Stores each part that the profile holds and the last-updated times of its user info.
     */
    public synchronized void saveUserProfile(UserProfileTO userProfile) {
        if (userProfile == null) {
            return;
        }
        // Order: the user info is merged first, then the scenario id and scenario time, then the
        // settings times, the subscriptions and last the settings and scenario content.
        saveUserInfo(userProfile.getUserInfo());
        saveScenarioUserInfo(userProfile.getUserInfo());
        // The last-updated setters skip nulls, so a missing time keeps the one already stored.
        if (userProfile.getUserInfo() != null) {
            setPrivateSettingsLastUpdatedAt(userProfile.getUserInfo().getPrivateSettingsLastUpdatedAt());
            setSharedSettingsLastUpdatedAt(userProfile.getUserInfo().getSharedSettingsLastUpdatedAt());
        }
        // A null set keeps the stored subscriptions; an empty set replaces them with none.
        if (userProfile.getSubscriptions() != null) {
            saveSubscriptions(userProfile.getSubscriptions());
        }
        storeSettings(userProfile);
    }

    /**
     * The profile as stored: user info ids, subscriptions, settings and scenario.
     */
    public synchronized UserProfileTO getLocalUserProfile() {
        UserInfo userInfo = getUserInfo();
        UserInfoTO userInfoTO = new UserInfoTO();
        userInfoTO.setUserId(userInfo.getUserId());
        userInfoTO.setAppInstallId(userInfo.getAppInstallId());
        userInfoTO.setScenarioId(userInfo.getScenarioId());
        userInfoTO.setTags(userInfo.getTags());
        // The three times are null until a server profile has stored them, because readLong
        // returns null for an absent key.
        userInfoTO.setScenarioLastUpdatedAt(getScenarioLastUpdatedAt());
        userInfoTO.setPrivateSettingsLastUpdatedAt(getPrivateSettingsLastUpdatedAt());
        userInfoTO.setSharedSettingsLastUpdatedAt(getSharedSettingsLastUpdatedAt());
        UserProfileTO profile = new UserProfileTO();
        profile.setUserInfo(userInfoTO);
        profile.setSubscriptions(getSubscriptions());
        profile.setPrivateSettings(getPrivateSettings());
        profile.setSharedSettings(getSharedSettings());
        // The stored scenario map as it is; it is empty when nothing is stored.
        profile.setScenario(readScenarios());
        return profile;
    }

    /**
     * Stores the settings and scenario parts of a profile; a part that is null stays as it was.
     */
    public synchronized void storeSettings(UserProfileTO userProfile) {
        // The profile must be non-null; saveUserProfile checks this before it calls in.
        if (userProfile.getPrivateSettings() != null) {
            savePrivateSettings(userProfile.getPrivateSettings());
        }
        if (userProfile.getSharedSettings() != null) {
            saveSharedSettings(userProfile.getSharedSettings());
        }
        if (userProfile.getScenario() != null) {
            // Replaces the whole stored scenario map, not single entries.
            saveScenario(userProfile.getScenario());
        }
    }

    public synchronized Set<Subscription> getSubscriptions() {
        // A null result from readValue yields an empty, mutable HashSet.
        Set<Subscription> subscriptions = JsonUtils.readValue(prefs.getString("SUBSCRIPTIONS", null), SUBSCRIPTIONS_TYPE);
        return subscriptions != null ? subscriptions : new HashSet<Subscription>();
    }

    public synchronized void saveSubscriptions(Set<Subscription> subscriptions) {
        write("SUBSCRIPTIONS", subscriptions);
    }

    public synchronized Map<String, PrivateSettings> getPrivateSettings() {
        Map<String, PrivateSettings> settings = JsonUtils.readValue(prefs.getString("PRIVATE_SETTINGS", null), PRIVATE_SETTINGS_TYPE);
        if (settings == null) {
            settings = new HashMap<>();
        }
        // After decoding, each value gets the context and its map key as its namespace, so a
        // settings object read here knows which namespace it belongs to.
        for (Map.Entry<String, PrivateSettings> entry : settings.entrySet()) {
            entry.getValue().setContext(context);
            entry.getValue().setNamespace(entry.getKey());
        }
        return settings;
    }

    public synchronized void savePrivateSettings(Map<String, PrivateSettings> settings) {
        write("PRIVATE_SETTINGS", settings);
    }

    /**
     * Replaces one namespace and queues the change for the server.
     */
    public synchronized void savePrivateSettings(PrivateSettings settings, String namespace) {
        // The whole map is read, changed and written under this object's lock, so two namespace
        // saves can't lose each other's entry.
        Map<String, PrivateSettings> all = getPrivateSettings();
        all.put(namespace, settings);
        savePrivateSettings(all);
        // Registered after the write, so the stored map already holds the change when the sync
        // item is queued.
        SyncBufferManager.getInstance(context).registerAsync(SyncItemType.UPDATE_PRIVATE_SETTINGS, false);
    }

    public synchronized Map<String, SharedSettings> getSharedSettings() {
        Map<String, SharedSettings> settings = JsonUtils.readValue(prefs.getString("SHARED_SETTINGS", null), SHARED_SETTINGS_TYPE);
        if (settings == null) {
            settings = new HashMap<>();
        }
        for (Map.Entry<String, SharedSettings> entry : settings.entrySet()) {
            entry.getValue().setContext(context);
            entry.getValue().setNamespace(entry.getKey());
        }
        return settings;
    }

    public synchronized void saveSharedSettings(Map<String, SharedSettings> settings) {
        write("SHARED_SETTINGS", settings);
    }

    public synchronized void saveSharedSettings(SharedSettings settings, String namespace) {
        // Same read-modify-write and sync registration as the private form, for shared settings.
        Map<String, SharedSettings> all = getSharedSettings();
        all.put(namespace, settings);
        saveSharedSettings(all);
        SyncBufferManager.getInstance(context).registerAsync(SyncItemType.UPDATE_SHARED_SETTINGS, false);
    }

    public boolean hasScenario() {
        // Reads and decodes the whole scenario map only to test whether it has entries.
        return !readScenarios().isEmpty();
    }

    /**
     * The scenario stored under a name, with the scenario id of the user info; null if none.
     */
    public synchronized Scenario getScenario(String name) {
        // A name that is not in the map gives null.
        BaseScenario base = readScenarios().get(name);
        if (base == null) {
            return null;
        }
        Scenario scenario = new Scenario(base);
        // The id comes from the user info, not from the scenario map, so it follows whichever of
        // the server or the embedded scenario set it last.
        scenario.setScenarioId(getUserInfo().getScenarioId());
        return scenario;
    }

    public synchronized void saveScenario(ParameterMap scenarios) {
        write("SCENARIO", scenarios);
    }

    /**
     * Keeps the scenario id and its last-updated time from the server's user info.
     */
    public synchronized void saveScenarioUserInfo(UserInfoTO userInfoTO) {
        if (userInfoTO == null) {
            return;
        }
        if (userInfoTO.getScenarioLastUpdatedAt() != null) {
            // Stored as a plain long, not as JSON, so that readLong can read it back.
            prefs.edit().putLong("SCENARIO_LAST_UPDATED_AT", userInfoTO.getScenarioLastUpdatedAt()).apply();
        }
        // The scenario id goes into the stored user info only when the server sent one.
        if (userInfoTO.getScenarioId() != null) {
            UserInfo userInfo = getUserInfo();
            userInfo.setScenarioId(userInfoTO.getScenarioId());
            saveUserInfo(userInfo);
        }
    }

    /**
     * Uses a scenario shipped with the app (a raw JSON resource) until the server sends one.
     */
    public synchronized void saveEmbeddedScenario(Long scenarioId, int resourceId) {
        // openRawResource throws if the id is not a raw resource; this form does not catch that,
        // unlike the asset form below.
        saveEmbeddedScenario(scenarioId, context.getResources().openRawResource(resourceId));
    }

    /**
     * Same as the resource form, for a JSON file among the app's assets.
     */
    public synchronized void saveEmbeddedScenario(Long scenarioId, String resource) {
        try {
            saveEmbeddedScenario(scenarioId, context.getAssets().open(resource));
        } catch (Exception e) {
            // A failure to open the asset is logged, and nothing is stored.
            KLog.e(this, "KIWI_SDK", "Could not open embedded scenario {0}.", resource, e);
        }
    }

    private void saveEmbeddedScenario(Long scenarioId, InputStream stream) {
        // If decoding yields null, neither the scenario map nor the scenario id is touched, so the
        // data stored before stays.
        ParameterMap scenarios = JsonUtils.readValue(stream, ParameterMap.class);
        if (scenarios == null) {
            return;
        }
        // Replaces the whole scenario map, then points the user info's scenario id at the given
        // id.
        saveScenario(scenarios);
        UserInfo userInfo = getUserInfo();
        userInfo.setScenarioId(scenarioId);
        saveUserInfo(userInfo);
    }

    /**
     * Keeps the values a profile update sent as the last ones the server has, so that the next
     * update sends only what changed since.
     */
    public void updateLastData(UpdateProfileRequest request) {
        // Not synchronized, and it writes nothing to this file; the values go to LocalPreferences
        // and UserIdStore.
        LocalPreferences local = new LocalPreferences(context);
        local.writeLastString(LocalPreferences.PreferenceKey.DEVICE_SYSTEM_NAME, request.getDeviceSystemName());
        local.writeLastString(LocalPreferences.PreferenceKey.DEVICE_SYSTEM_VERSION, request.getDeviceSystemVersion());
        local.writeLastString(LocalPreferences.PreferenceKey.DEVICE_COUNTRY, request.getDeviceCountry());
        local.writeLastString(LocalPreferences.PreferenceKey.DEVICE_LANGUAGE, request.getDeviceLanguage());
        local.writeLastString(LocalPreferences.PreferenceKey.DEVICE_TIMEZONE, request.getDeviceTimezone());
        local.writeLastString(LocalPreferences.PreferenceKey.DEVICE_MANUFACTURER, request.getDeviceManufacturer());
        local.writeLastString(LocalPreferences.PreferenceKey.DEVICE_MODEL, request.getDeviceModel());
        // Long fields use writeLastLong; all the others are strings.
        local.writeLastLong(LocalPreferences.PreferenceKey.APP_INSTALLED_AT, request.getAppInstalledAt());
        local.writeLastString(LocalPreferences.PreferenceKey.APP_VERSION, request.getAppVersion());
        local.writeLastString(LocalPreferences.PreferenceKey.APP_SDK_VERSION, request.getAppSdkVersion());
        local.writeLastLong(LocalPreferences.PreferenceKey.APP_SCENARIO_ID, request.getScenarioId());
        UserIdStore ids = new UserIdStore(context);
        ids.setLastString(UserIdStore.PreferenceKey.ANDROID_ID, request.getAndroidId());
        ids.setLastString(UserIdStore.PreferenceKey.ADVERTISING_ID, request.getAdvertisingId());
        ids.setLastString(UserIdStore.PreferenceKey.IMEI, request.getImei());
        ids.setLastString(UserIdStore.PreferenceKey.PUSH_TOKEN, request.getPushToken());
        ids.setLastString(UserIdStore.PreferenceKey.PLATFORM_ACCOUNT_EMAILS, request.getPlatformAccountEmail());
    }

    public Long getScenarioLastUpdatedAt() {
        return readLong("SCENARIO_LAST_UPDATED_AT");
    }

    public Long getPrivateSettingsLastUpdatedAt() {
        return readLong("PRIVATE_SETTINGS_LAST_UPDATED_AT");
    }

    /**
     * A null time is ignored, so an earlier stored value survives.
     */
    public void setPrivateSettingsLastUpdatedAt(Long time) {
        if (time != null) {
            prefs.edit().putLong("PRIVATE_SETTINGS_LAST_UPDATED_AT", time).apply();
        }
    }

    public Long getSharedSettingsLastUpdatedAt() {
        return readLong("SHARED_SETTINGS_LAST_UPDATED_AT");
    }

    public void setSharedSettingsLastUpdatedAt(Long time) {
        if (time != null) {
            prefs.edit().putLong("SHARED_SETTINGS_LAST_UPDATED_AT", time).apply();
        }
    }

    private ParameterMap readScenarios() {
        ParameterMap scenarios = JsonUtils.readValue(prefs.getString("SCENARIO", null), ParameterMap.class);
        // An empty ParameterMap when nothing is stored, so callers can use get and isEmpty without
        // a null check.
        return scenarios != null ? scenarios : new ParameterMap();
    }

    private Long readLong(String key) {
        // contains is checked first because getLong needs a default. An absent key gives null and
        // a stored 0 gives 0, so "never set" and zero stay apart.
        return prefs.contains(key) ? prefs.getLong(key, 0L) : null;
    }

    private void write(String key, Object value) {
        // Every object part is stored as a JSON string; apply() updates the in-memory values at
        // once and writes to disk in the background.
        prefs.edit().putString(key, JsonUtils.writeValueAsString(value)).apply();
    }
}
