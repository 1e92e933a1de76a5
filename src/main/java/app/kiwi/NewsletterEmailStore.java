/*
 * Keeps a set of newsletter email addresses as one JSON string in the app's private shared
 * preferences. Reads decode that string into a set. Adds read the set, insert one address and
 * write the whole set back.
 */
package app.kiwi;

import org.codehaus.jackson.type.TypeReference;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.HashSet;
import java.util.Set;

public class NewsletterEmailStore {

    private static final String N_kiwi_local_preferences = "kiwi_local_preferences";
    private static final String NEWSLETTER_EMAILS_KEY = "newsletter_emails";
    private final TypeReference<Set<String>> emailSetType = new TypeReference<Set<String>>() {};

    private final SharedPreferences _preferences;

    public NewsletterEmailStore(Context context) {
        _preferences = context.getSharedPreferences(N_kiwi_local_preferences, Context.MODE_PRIVATE);
    }

    public Set<String> getNewsletterEmails() {
        String setString = _preferences.getString(NEWSLETTER_EMAILS_KEY, null);
        Set<String> readValue = JsonUtils.readValue(setString, emailSetType);
        // If decoding yields null, a new empty HashSet is returned, so callers never receive null.
        if (readValue == null) {
            readValue = new HashSet<String>();
        }
        return readValue;
    }

    public void addNewsletterEmail(String newsletterEmail) {
        Set<String> newsletterEmails = getNewsletterEmails();
        // A duplicate address leaves the set unchanged, but the set is still written back.
        newsletterEmails.add(newsletterEmail);

        String writeValueAsString = JsonUtils.writeValueAsString(newsletterEmails);
        // If serialization returns null, nothing is saved; apply() commits the edit
        // asynchronously.
        if (writeValueAsString != null) {
            _preferences.edit().putString(NEWSLETTER_EMAILS_KEY, writeValueAsString).apply();
        }
    }

}
