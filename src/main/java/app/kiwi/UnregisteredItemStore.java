/*
 * Persists two sets, unregistered subscriptions and unregistered purchases, as JSON strings under
 * separate keys in a private SharedPreferences file. Each getter parses its key and returns an
 * empty set when nothing usable comes back. Each saver serializes the whole set and overwrites the
 * previous value, so callers read, modify and save the full set.
 */
package app.kiwi;

import org.codehaus.jackson.type.TypeReference;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.util.JsonUtils;

import java.util.HashSet;
import java.util.Set;

public class UnregisteredItemStore {

    private final SharedPreferences preferences;
    /**
     * Anonymous TypeReference subclasses keep the generic element type so JsonUtils can rebuild a
     * Set of the right class.
     */
    private final TypeReference<Set<UnregisteredSubscription>> subscriptionsType = new TypeReference<Set<UnregisteredSubscription>>() {
    };
    private final TypeReference<Set<UnregisteredPurchase>> purchasesType = new TypeReference<Set<UnregisteredPurchase>>() {
    };

    public UnregisteredItemStore(Context context) {
        preferences = context.getSharedPreferences("kiwi_local_preferences", Context.MODE_PRIVATE);
    }

    public Set<UnregisteredSubscription> getUnregisteredSubscriptions() {
        Set<UnregisteredSubscription> purchases = JsonUtils.readValue(preferences.getString("UNREGISTERED_SUBSCRIPTIONS", null), this.subscriptionsType);
        // A null from readValue becomes a new HashSet, so this getter never returns null.
        return purchases == null ? new HashSet<>() : purchases;
    }

    public void saveUnregisteredSubscriptions(Set<UnregisteredSubscription> subscriptions) {
        String subscriptionsJson = JsonUtils.writeValueAsString(subscriptions);
        // When serialization yields null, nothing is written and the previously stored set stays.
        // apply writes to disk asynchronously.
        if (subscriptionsJson != null) {
            preferences.edit().putString("UNREGISTERED_SUBSCRIPTIONS", subscriptionsJson).apply();
        }
    }

    public Set<UnregisteredPurchase> getUnregisteredPurchases() {
        Set<UnregisteredPurchase> purchases = JsonUtils.readValue(preferences.getString("UNREGISTERED_PURCHASES", null), this.purchasesType);
        return purchases == null ? new HashSet<>() : purchases;
    }

    public void saveUnregisteredPurchases(Set<UnregisteredPurchase> purchases) {
        String purchasesJson = JsonUtils.writeValueAsString(purchases);
        // Same rule as for subscriptions: a null JSON string leaves the stored purchases
        // untouched.
        if (purchasesJson != null) {
            preferences.edit().putString("UNREGISTERED_PURCHASES", purchasesJson).apply();
        }
    }
}
