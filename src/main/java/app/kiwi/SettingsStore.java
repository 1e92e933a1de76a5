package app.kiwi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * The SDK's settings: the values the app declares as manifest meta-data (application key, server
 * base URL, sandbox flag, push sender id, SMS origin phones and the like), and values kept in the
 * "kiwi_settings" preferences (such as the receivers of an app's silent pushes). Every server
 * URL is built here from the base URL.
 */
public class SettingsStore {

    static final String PREFIX = "com.drabeza.kiwi.sdk.";

    private static SettingsStore instance;

    private final Bundle metaData;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Could not read the manifest meta-data. message={0}", e.getMessage());
        }
        this.metaData = data != null ? data : new Bundle();
        this.prefs = context.getApplicationContext().getSharedPreferences("kiwi_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    /**
     * The meta-data value under a key as the manifest writes it, or null.
     */
    public String getManifestMetadata(String key) {
        Object value = metaData.get(key);
        return value != null ? value.toString() : null;
    }

    public String getApplicationKey() {
        return getManifestMetadata(PREFIX + "applicationKey");
    }

    public boolean isSandboxEnabled() {
        return metaData.getBoolean(PREFIX + "sandbox", false);
    }

    public boolean isDebug() {
        return metaData.getBoolean(PREFIX + "debug", false);
    }

    public String getSenderId() {
        return getManifestMetadata(PREFIX + "senderId");
    }

    public boolean isImeiDisabled() {
        return metaData.getBoolean(PREFIX + "imeiDisabled", true);
    }

    public boolean isAccountsDisabled() {
        return metaData.getBoolean(PREFIX + "accountsDisabled", true);
    }

    public int getEventRetentionDays() {
        return metaData.getInt(PREFIX + "eventRetentionDays", 30);
    }

    public int getSyncBufferLimit() {
        return metaData.getInt(PREFIX + "syncBufferLimit", 100);
    }

    /**
     * The numbers whose SMS carry a pincode, from a comma-separated meta-data value.
     */
    public String[] getOriginPhones() {
        String phones = getManifestMetadata(PREFIX + "smsOriginPhones");
        return phones != null && !phones.trim().isEmpty() ? phones.trim().split("\\s*,\\s*") : new String[0];
    }

    /**
     * The server's base URL (scheme, host and port, no trailing slash).
     */
    public String getBaseUrl() {
        String base = getManifestMetadata(PREFIX + "customEndpoint");
        return base != null && base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /**
     * The full URL of a server call; null when no base URL is set, so nothing is sent.
     */
    public String getUrl(ApiEndpoint endpoint) {
        String base = getBaseUrl();
        return base != null ? base + endpoint.getPath() : null;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
