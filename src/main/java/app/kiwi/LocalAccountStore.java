/*
 * Keeps one shared copy of the signed-in account's profile, stored as a single JSON string under
 * one preferences key. Each partial setter reads the stored profile, or an empty one, changes one
 * part, and writes the whole profile back. So the info, context, subscriptions and credentials are
 * always saved together. Every public method is synchronized on the single instance, so one
 * thread's read-modify-write cannot interleave with another's.
 */
package app.kiwi;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.Map;
import java.util.Set;

/**
 * The signed-in account's profile as last received (info, context, subscriptions, credentials),
 * kept as JSON in the "kiwi_account_preferences" file; null when no account is signed in.
 */
public class LocalAccountStore {

    /**
     * This is created lazily by getInstance. The first caller's context is used only to reach its
     * application context.
     */
    private static LocalAccountStore instance;

    private final SharedPreferences prefs;

    private LocalAccountStore(Context context) {
        // Taking the application context keeps the singleton from holding on to an activity passed
        // by the first caller.
        this.prefs = context.getApplicationContext().getSharedPreferences("kiwi_account_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized LocalAccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocalAccountStore(context);
        }
        return instance;
    }

    public synchronized AccountProfile getAccountProfile() {
        return JsonUtils.readValue(prefs.getString("ACCOUNT_PROFILE", null), AccountProfile.class);
    }

    /**
     * Passing null signs the account out by removing the key, instead of writing a null profile as
     * JSON.
     */
    public synchronized void setAccountProfile(AccountProfile accountProfile) {
        if (accountProfile == null) {
            clearAccount();
        } else {
            // apply() writes to disk in the background, but the in-memory preferences hold the new
            // value at once, so a following read in current() sees it.
            prefs.edit().putString("ACCOUNT_PROFILE", JsonUtils.writeValueAsString(accountProfile)).apply();
        }
    }

    public synchronized void setAccountInfo(AccountInfo accountInfo) {
        // current() supplies an empty profile when none is stored, so a partial update with no
        // account stored creates a profile that holds only this part.
        AccountProfile profile = current();
        profile.setAccountInfo(accountInfo);
        setAccountProfile(profile);
    }

    public synchronized void setAccountContext(Map<String, Map<String, String>> context) {
        AccountProfile profile = current();
        profile.setContext(context);
        setAccountProfile(profile);
    }

    public synchronized void setSubscriptions(Set<Subscription> subscriptions) {
        AccountProfile profile = current();
        profile.setSubscriptions(subscriptions);
        setAccountProfile(profile);
    }

    public synchronized void setCredentialsInfo(Set<AccountCredentialInfo> credentialsInfo) {
        AccountProfile profile = current();
        profile.setCredentialsInfo(credentialsInfo);
        setAccountProfile(profile);
    }

    public synchronized void clearAccount() {
        prefs.edit().remove("ACCOUNT_PROFILE").apply();
    }

    private AccountProfile current() {
        AccountProfile profile = getAccountProfile();
        return profile != null ? profile : new AccountProfile();
    }
}
