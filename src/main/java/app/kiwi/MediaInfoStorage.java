/*
 * Stores two MediaInfo values, one for the install and one for the session, as JSON strings under
 * separate keys in a private SharedPreferences file. It reads them back by parsing that JSON. Each
 * setter saves with apply, which writes to disk in the background.
 */
package app.kiwi;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.JsonUtils;

public class MediaInfoStorage
{
    /**
     * A single preferences file, opened in private mode, holds both keys.
     */
    private final SharedPreferences preferences;

    public MediaInfoStorage(Context context)
    {
        this.preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    public MediaInfo getInstallMediaInfo()
    {
        String asJson = preferences.getString("INSTALL_MEDIA_INFO", null);
        // When the key is missing, the method returns null without parsing anything.
        return asJson == null ? null : JsonUtils.readValue(asJson, MediaInfo.class);
    }

    public void setInstallMediaInfo(MediaInfo info)
    {
        String asJson = JsonUtils.writeValueAsString(info);;

        preferences.edit().putString("INSTALL_MEDIA_INFO", asJson).apply();
    }

    public MediaInfo getSessionMediaInfo()
    {
        String asJson = preferences.getString("SESSION_MEDIA_INFO", null);
        return asJson == null ? null : JsonUtils.readValue(asJson, MediaInfo.class);
    }

    public void setSessionMediaInfo(MediaInfo info)
    {
        String asJson = JsonUtils.writeValueAsString(info);;

        preferences.edit().putString("SESSION_MEDIA_INFO", asJson).apply();
    }
}
