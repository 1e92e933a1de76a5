package app.kiwi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the user id kept in the preferences the backup agent saves, so an id survives a reinstall; when none is kept, asks the next provider and keeps what it gives.
 */
public class PreferenceUserIdProvider extends UserIdProvider {

    private final SharedPreferences preferences;

    public PreferenceUserIdProvider(Context context) {
        this(context, "kiwi_backup_preferences");
    }

    protected PreferenceUserIdProvider(Context context, String preferencesName) {
        this.preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    @Override
    public void provideUserId(Listener listener) {
        String userId = preferences.getString("USER_ID", null);
        if (userId != null) {
            listener.onSuccess(userId);
        } else {
            tryProvide(new UserIdPreferenceListener(preferences, listener));
        }
    }
}
