/*
 * Keeps one process-wide authentication token. It is loaded in the background from an
 * AuthTokenStore and then cached in memory. Constructing the single instance starts a load, and
 * getToken blocks on whatever load is pending. setToken and clearToken replace the cached value,
 * drop the pending load and write the new value through to the store.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Future;

public class AuthTokenManager
{

    private static AuthTokenManager instance;

    final AuthTokenStore store;

    private Future<String> tokenFuture;

    private String token;

    private AuthTokenManager(final Context context)
    {
        store = new AuthTokenStore(context);
        tokenFuture = BackgroundExecutor.submit(new TokenLoader(this));
    }

    /**
     * The instance is created lazily, so the context passed on any later call is ignored.
     */
    static public synchronized AuthTokenManager getInstance(final Context context)
    {
        if (instance == null)
            instance = new AuthTokenManager(context);
        return instance;
    }

    public String getToken()
    {
        if (token == null)
        {
            try
            {
                final Future<String> future;
                synchronized (this)
                {
                    if (tokenFuture == null)
                    {
                        tokenFuture = BackgroundExecutor.submit(new TokenLoader(this));
                    }
                    future = tokenFuture;
                }
                final String loaded = future.get();
                // The loaded value is kept only if its future is still the current one. Otherwise
                // a load finishing after setToken or clearToken would overwrite the newer value.
                synchronized (this)
                {
                    if (future == tokenFuture)
                        token = loaded;
                }
            }
            catch (Exception e)
            {
                // On any failure while waiting, the error is logged and the method returns the
                // token field as it stands.
                KLog.e(this, "KIWI_SDK", "FAILED to get authenticationToken from asynchronous execution.", e);
            }
        }

        return token;
    }

    public synchronized void setToken(final String token)
    {
        this.token = token;
        tokenFuture = null;
        store.saveToken(token);
    }

    public synchronized void clearToken()
    {
        token = null;
        tokenFuture = null;
        store.saveToken(null);
    }
}
