package app.kiwi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the user id kept in the SDK's local preferences; when none is kept, asks the next provider and keeps what it gives.
 */
public class LocalUserIdProvider extends UserIdProvider {

    private final SharedPreferences preferences;

    public LocalUserIdProvider(Context context) {
        this.preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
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
