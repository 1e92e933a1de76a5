/*
 * Persists a single authentication token string in a private shared-preferences file and reads it
 * back. Saving null removes the entry, so getToken then returns null. commit blocks until the
 * write is stored.
 */
package app.kiwi;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthTokenStore
{
    private final SharedPreferences prefs;

    public AuthTokenStore(final Context context)
    {
        prefs = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    public String getToken()
    {
        return prefs.getString("AUTHENTICATION_TOKEN", null);
    }

    public void saveToken(final String token)
    {
        prefs.edit().putString("AUTHENTICATION_TOKEN", token).commit();
    }
}
