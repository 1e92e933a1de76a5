/*
 * Declares the analytics calls: sessions bound to an Activity, one-off events, timed events,
 * content audience, and push receipt and opening. Most of them come in two overloads, with and
 * without a String payload map.
 */
package com.drabeza.kiwi.sdk.api;

import android.app.Activity;
import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.api.model.EventType;
import java.util.Map;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiAnalytics {

    void startSession(Activity activity);

    void startTrackTimeContentAudience(String content, String type, Map<String, String> payload);

    void startTrackTimeEvent(String name, Map<String, String> payload);

    void stopSession(Activity activity);

    /**
     * Takes a built Event, while the EventType overload takes only a type.
     */
    void track(Event event);

    void trackContentAudience(String content, String type);

    void trackEvent(String name, Map<String, String> payload);

    void trackPushOpen(Map<String, String> payload);

    void trackPushReceived(Map<String, String> payload);

    void startTrackTimeContentAudience(String content, String type);

    void startTrackTimeEvent(String name);

    void track(EventType type);

    void trackContentAudience(String content, String type, Map<String, String> payload);

    void trackEvent(String eventType);
}
