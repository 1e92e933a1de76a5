/*
 * Wraps one private SharedPreferences file keyed by PreferenceKey names, with a second "_last" key
 * for each name. Writes use apply(), so memory is updated at once and disk is written later.
 * Absent longs read as 0 and absent strings as null.
 */
package app.kiwi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.UUID;

public class LocalPreferences
{
  private SharedPreferences prefs;
  
  public LocalPreferences(Context paramContext)
  {
    this.prefs = paramContext.getSharedPreferences("kiwi_local_preferences", 0);
  }
  
  public String readString(PreferenceKey paramPreferenceKey)
  {
    return this.prefs.getString(paramPreferenceKey.name(), null);
  }
  
  public void initInstallation()
  {
    // The literal "APP_INSTALL_ID" equals PreferenceKey.APP_INSTALL_ID.name(), so readString and
    // hasInstallId both see this value.
    Object localObject = UUID.randomUUID().toString();
    if (localObject != null) {
      this.prefs.edit().putString("APP_INSTALL_ID", (String)localObject).apply();
    }
    localObject = PreferenceKey.APP_INSTALLED_AT;
    // Calling initInstallation again replaces both the install id and the install time.
    writeLong((PreferenceKey)localObject, new Date().getTime());
  }
  
  public void writeLong(PreferenceKey paramPreferenceKey, Long paramLong)
  {
    // A null argument is ignored, so any stored value stays as it is.
    if (paramLong != null) {
      this.prefs.edit().putLong(paramPreferenceKey.name(), paramLong.longValue()).apply();
    }
  }
  
  public void writeString(PreferenceKey paramPreferenceKey, String paramString)
  {
    // Unlike the other writers, this passes null through, and SharedPreferences treats a null
    // string as removing the key.
    this.prefs.edit().putString(paramPreferenceKey.name(), paramString).apply();
  }
  
  public Long readLong(PreferenceKey paramPreferenceKey)
  {
    // A missing key yields 0, so callers cannot tell an unset value from a stored 0.
    return Long.valueOf(this.prefs.getLong(paramPreferenceKey.name(), 0L));
  }
  
  public void writeLastLong(PreferenceKey paramPreferenceKey, Long paramLong)
  {
    if (paramLong != null) {
      // For example, APP_VERSION is stored here under "APP_VERSION_last", separate from the
      // current value under "APP_VERSION".
      this.prefs.edit().putLong(paramPreferenceKey.name() + "_last", paramLong.longValue()).apply();
    }
  }
  
  public void writeLastString(PreferenceKey paramPreferenceKey, String paramString)
  {
    if (paramString != null) {
      this.prefs.edit().putString(paramPreferenceKey.name() + "_last", paramString).apply();
    }
  }
  
  public boolean hasInstallId()
  {
    return this.prefs.getString("APP_INSTALL_ID", null) != null;
  }
  
  public Long readLastLong(PreferenceKey paramPreferenceKey)
  {
    return Long.valueOf(this.prefs.getLong(paramPreferenceKey.name() + "_last", 0L));
  }
  
  public String readLastString(PreferenceKey paramPreferenceKey)
  {
    return this.prefs.getString(paramPreferenceKey.name() + "_last", null);
  }
  
  public static enum PreferenceKey
  {
    APP_INSTALL_ID,  DEVICE_SYSTEM_NAME,  DEVICE_SYSTEM_VERSION,  DEVICE_COUNTRY,  DEVICE_LANGUAGE,  DEVICE_TIMEZONE,  DEVICE_MANUFACTURER,  DEVICE_MODEL,  APP_INSTALLED_AT,  APP_VERSION,  APP_SCENARIO_ID,  SCENARIO_LAST_UPDATED_AT,  APP_SDK_VERSION;
    
    private PreferenceKey() {}
  }
}
