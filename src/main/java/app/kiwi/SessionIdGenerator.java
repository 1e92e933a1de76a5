/*
 * Hands out sequential session ids that carry over across restarts. The counter starts from the
 * value saved in private shared preferences, or 0 if none is saved, and each nextSessionId call
 * increments it and saves the new value with apply.
 */
package app.kiwi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicInteger;

public class SessionIdGenerator
{
	private final AtomicInteger sessionCounter;
    private SharedPreferences prefs;

    public SessionIdGenerator(Context context)
    {
        prefs = context.getSharedPreferences(
                "kiwi_local_preferences", Context.MODE_PRIVATE);

        sessionCounter = new AtomicInteger(readSavedSessionId());
    }

    public synchronized int nextSessionId()
    {
        int id = sessionCounter.incrementAndGet();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sequential_session_id", id);
        editor.apply();
        return id;
    }

    public int readSavedSessionId()
    {
        return prefs.getInt("sequential_session_id", 0);
    }
}
