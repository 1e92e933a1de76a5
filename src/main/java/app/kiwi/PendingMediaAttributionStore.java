/*
 * Keeps a set of attribution items as one JSON string under a single key in the local preferences
 * file. save and remove each read the whole set, change it and write it back. Being synchronized
 * on the instance, two calls on the same store object do not interleave.
 */
package app.kiwi;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.util.JsonUtils;

import org.codehaus.jackson.type.TypeReference;

import java.util.HashSet;
import java.util.Set;

/**
 * Media attributions not yet reported to the server, kept until the sync job sends them.
 */
public class PendingMediaAttributionStore {

    private static final String KEY = "pending_media_attributions";
    /**
     * The anonymous subclass captures the Set's element type so the JSON reader can build the
     * items.
     */
    private final TypeReference<Set<MediaAttributionItem>> itemSetType = new TypeReference<Set<MediaAttributionItem>>() {};
    private final SharedPreferences preferences;

    public PendingMediaAttributionStore(Context context) {
        preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    public synchronized Set<MediaAttributionItem> getAll() {
        Set<MediaAttributionItem> items = JsonUtils.readValue(preferences.getString(KEY, null), itemSetType);
        // When nothing is stored, a new empty set is returned, so callers can loop over the result
        // without a null check.
        return items != null ? items : new HashSet<MediaAttributionItem>();
    }

    public synchronized void save(MediaAttributionItem item) {
        Set<MediaAttributionItem> items = getAll();
        // Adding follows the item's equals: an item equal to one already kept leaves a single
        // copy.
        items.add(item);
        preferences.edit().putString(KEY, JsonUtils.writeValueAsString(items)).apply();
    }

    public synchronized void remove(MediaAttributionItem item) {
        Set<MediaAttributionItem> items = getAll();
        // Removing an item that is not in the set changes nothing, but the key is still rewritten.
        items.remove(item);
        preferences.edit().putString(KEY, JsonUtils.writeValueAsString(items)).apply();
    }
}
