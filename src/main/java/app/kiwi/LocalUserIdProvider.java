package app.kiwi;

import android.content.Context;

/**
 * Gives the user id kept in the SDK's local preferences; when none is kept, asks the next provider and keeps what it gives.
 */
public class LocalUserIdProvider extends PreferenceUserIdProvider {

    public LocalUserIdProvider(Context context) {
        super(context, "kiwi_local_preferences");
    }
}
