package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;

/**
 * Handler which only cleans up old events from the event store in validate().
 */
public class EventCleaner implements AuthHandler {

    private EventTracker2 eventStore;

    /**
     * Cleanup exceptions are logged and swallowed, so validate returns false whether cleanup
     * succeeded or failed.
     */
    @Override
    public boolean validate(Map<String, String> baseParameters) {
        KLog.d(this, "KIWI_SDK", "Cleaning old events...");
        // Cleanup old events
        try {
            eventStore.cleanOldEvents();
            KLog.d(this, "KIWI_SDK", "Events clean up done.");
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error cleaning up events! message={0}", e.getMessage(), e);
        }

        // always false
        return false;
    }

    @Override
    public void initialize(Context context) {
        // Must run before validate. Otherwise eventStore is null, and the resulting exception is
        // only logged.
        eventStore = EventTracker2.getInstance(context);
    }
}
