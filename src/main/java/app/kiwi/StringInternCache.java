/*
 * Interns strings process-wide in an access-ordered map capped at 192 entries. When a 193rd
 * distinct string is added, the least recently used entry is evicted.
 */
package app.kiwi;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StringInternCache extends LinkedHashMap<String, String> {

    public static final StringInternCache INSTANCE = new StringInternCache();


    private StringInternCache() {
        super(192, 0.8f, true);
    }

    /**
     * Synchronized because get changes the entry order in an access-ordered map.
     */
    public synchronized String intern(String key) {
        String result = this.get(key);
        if (result == null) {
            result = key.intern();
            this.put(result, result);
        }
        return result;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
        return this.size() > 192;
    }
}
