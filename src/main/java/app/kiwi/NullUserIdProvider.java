package app.kiwi;

/**
 * Ends the chain of user id providers: no one gave an id.
 */
public class NullUserIdProvider extends UserIdProvider {

    @Override
    public void provideUserId(Listener listener) {
        listener.onFailure();
    }
}
