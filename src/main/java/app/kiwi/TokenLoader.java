package app.kiwi;

import java.util.concurrent.Callable;

/**
 * Reads the stored authentication token off the main thread.
 */
class TokenLoader implements Callable<String> {

    private final AuthTokenManager owner;

    TokenLoader(AuthTokenManager owner) {
        this.owner = owner;
    }

    @Override
    public String call() {
        return owner.store.getToken();
    }
}
