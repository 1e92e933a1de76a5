/*
 * A listener wrapper. On success it saves the user ID under the USER_ID preference key and then
 * passes the ID on; failures are forwarded unchanged.
 */
package app.kiwi;

import android.content.SharedPreferences;

public class UserIdPreferenceListener implements UserIdProvider.Listener {
    private final SharedPreferences preferences;
    private final UserIdProvider.Listener listener;

    public UserIdPreferenceListener(SharedPreferences preferences, UserIdProvider.Listener listener) {
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public void onFailure() {
        this.listener.onFailure();
    }

    @Override
    public void onSuccess(String value) {
        // apply writes in the background, so the delegate can be called before the value reaches
        // disk.
        this.preferences.edit().putString("USER_ID", value).apply();
        this.listener.onSuccess(value);
    }
}
