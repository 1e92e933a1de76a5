/*
 * Runs as a sync handler. initialize stores the context and opens the pending attribution store.
 * validate then passes each pending item to the shared attribution manager. Items the manager
 * reports as sent are removed from the store, and the rest stay for the next run.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Sync handler that reports the pending media attributions; each the server accepts leaves the
 * pending store.
 */
public class MediaAttributionSender implements AuthHandler {

    private Context context;
    private PendingMediaAttributionStore store;

    @Override
    public void initialize(Context context) {
        this.context = context;
        this.store = new PendingMediaAttributionStore(context);
    }

    @Override
    public boolean validate(Map<String, String> params) {
        return HttpRequestExecutor.postRequest("media-attribution", context, Boolean.FALSE, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The result is true only when every pending item was reported. With nothing
                // pending, the loop is skipped and the result is true.
                boolean allSent = true;
                for (MediaAttributionItem item : store.getAll()) {
                    if (MediaAttributionManager.getInstance(context).reportMediaAttribution(item)) {
                        // Each item is removed as soon as it is reported, so a failure partway
                        // through leaves only the unreported items pending.
                        store.remove(item);
                    } else {
                        allSent = false;
                    }
                }
                return allSent;
            }
        });
    }
}
