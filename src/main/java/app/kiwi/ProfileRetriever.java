/*
 * A sync handler that fetches the full profile when profile storage reports it is installed. It
 * returns false when storage is not installed or when the fetch throws, after logging a warning;
 * otherwise it returns true.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;

/**
 * Sync handler that brings the local profile up to date with the server's.
 */
public class ProfileRetriever implements AuthHandler {

    private Context context;

    @Override
    public void initialize(Context context) {
        // This must run before validate, because the context field starts out null.
        this.context = context;
    }

    @Override
    public boolean validate(Map<String, String> params) {
        if (!ProfileStorage.getInstance(context).isInstalled()) {
            return false;
        }
        try {
            // The fetch's result is not read; finishing without an exception counts as success.
            ProfileFetcher.getInstance(context).fetchFullProfile();
            return true;
        } catch (Exception e) {
            KLog.w(this, "KIWI_SDK", "Profile could not be retrieved now. message={0}", e.getMessage());
            return false;
        }
    }
}
