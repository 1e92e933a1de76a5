package com.drabeza.kiwi.sdk.push.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Keys of the values a push message carries, and of the extras the SDK puts in its intents.
 */
@Keep
public enum PushParameter {
    PUBLICATION_ID("publication_id"),
    PUSH_TYPE("push_type"),
    PUSH_ACTION("push_action"),
    NOTIFICATION_ALERT("alert"),
    NOTIFICATION_MESSAGE("message"),
    NOTIFICATION_TICKER("ticker"),
    NOTIFICATION_CHANNEL_ID("channel_id"),
    CAMPAIGN_ID("campaign_id"),
    CAMPAIGN_NETWORK("campaign_network"),
    KIWI_PAYLOAD_EXTRA("kiwi_payload"),
    JSON_EXTRA("json");

    private final String keyName;

    PushParameter(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }
}
