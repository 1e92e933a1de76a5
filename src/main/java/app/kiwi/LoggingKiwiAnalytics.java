/*
 * Implements the analytics interface with methods that ignore every argument, including any
 * Activity or payload map, and only pass a short label naming the call to the inherited
 * logNotInitialized.
 */
package app.kiwi;

import android.app.Activity;

import com.drabeza.kiwi.sdk.api.KiwiAnalytics;
import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.api.model.EventType;

import java.util.Map;

public class LoggingKiwiAnalytics
    extends EventDispatcher
    implements KiwiAnalytics
{

    public LoggingKiwiAnalytics() {
        // The name handed to the superclass is the only state set here; no sessions, events or
        // timers are kept, so start and stop calls need no pairing.
        super("KiwiAnalytics");
    }

    @Override
    public void startSession(Activity activity) {
        logNotInitialized("startSession");
    }

    @Override
    public void startTrackTimeContentAudience(String content, String type,
        Map<String, String> payload) {
        // The timed overloads are told apart by a "with payload" suffix, while the untimed track
        // methods share labels more loosely.
        logNotInitialized("startTrack content audience with payload");
    }

    @Override
    public void startTrackTimeEvent(String name, Map<String, String> payload) {
        logNotInitialized("startTrackTimeEvent with payload");
    }

    @Override
    public void stopSession(Activity activity) {
        logNotInitialized("stopSession");
    }

    @Override
    public void track(Event event) {
        // track(Event) and track(EventType) both pass "track", so their log entries cannot be told
        // apart; the two trackContentAudience overloads share one label the same way.
        logNotInitialized("track");
    }

    @Override
    public void trackContentAudience(String content, String type) {
        logNotInitialized("trackContentAudience");
    }

    @Override
    public void trackEvent(String name, Map<String, String> payload) {
        // The one-argument trackEvent at the end passes "trackEvent without payload", so the plain
        // label here marks this payload overload.
        logNotInitialized("trackEvent");
    }

    @Override
    public void trackPushOpen(Map<String, String> payload) {
        logNotInitialized("trackPushOpen");
    }

    @Override
    public void trackPushReceived(Map<String, String> payload) {
        logNotInitialized("trackPushReceived");
    }

    @Override
    public void startTrackTimeContentAudience(String content, String type) {
        logNotInitialized("startTrack content audience");
    }

    @Override
    public void startTrackTimeEvent(String name) {
        logNotInitialized("startTrackTimeEvent");
    }

    @Override
    public void track(EventType type) {
        logNotInitialized("track");
    }

    @Override
    public void trackContentAudience(String content, String type,
        Map<String, String> payload) {
        logNotInitialized("trackContentAudience");
    }

    @Override
    public void trackEvent(String eventType) {
        logNotInitialized("trackEvent without payload");
    }

}
