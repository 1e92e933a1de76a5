package app.kiwi;

import android.content.Context;

/**
 * Would give a user id tied to a Gmail account; this build has no such source, so it asks the next provider.
 */
public class AccountUserIdProvider extends UserIdProvider {

    public AccountUserIdProvider(Context context) {
    }

    @Override
    public void provideUserId(Listener listener) {
        tryProvide(listener);
    }
}
