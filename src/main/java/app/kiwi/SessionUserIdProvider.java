package app.kiwi;

import android.content.Context;

/**
 * Would give a user id tied to a signed-in Google+ session; this build has no such source, so it asks the next provider.
 */
public class SessionUserIdProvider extends UserIdProvider {

    public SessionUserIdProvider(Context context) {
    }

    @Override
    public void provideUserId(Listener listener) {
        tryProvide(listener);
    }
}
