// Stand-in for the Adjust attribution SDK's AdjustEvent (com.adjust.sdk), which is not served:
// an event token with its callback parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String eventToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    String getEventToken() {
        return eventToken;
    }

    Map<String, String> getCallbackParameters() {
        return callbackParameters;
    }
}
