/*
 * Handles a tap on a push notification, whose broadcast carries all the original push extras. It
 * records them as a PUSH_OPEN event together with any media info, then lets
 * AppSilentReceiver.handleNotificationOpen act on the open. Tracking runs first, and an exception
 * from either step is logged rather than thrown.
 */
package com.drabeza.kiwi.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabeza.kiwi.sdk.api.model.Event;
import com.drabeza.kiwi.sdk.api.model.EventType;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.push.PushPayloadUtils;


import app.kiwi.AppSilentReceiver;
import app.kiwi.EventTracker2;

public class NotificationReceiver extends BroadcastReceiver {

    public static final String TAG = "KIWI_SDK";

    @Override
    public void onReceive(final Context context, Intent intent) {
        KLog.d(this, TAG,
                "Open notification called. Extras: {0}", intent.getExtras());

        try {
            trackPushOpen(context, intent);

            AppSilentReceiver.handleNotificationOpen(context, intent);
        } catch (Exception e) {
            KLog.e(this, TAG,
                    "Error while trying to start activity . Extras: {0}. message: {1}", intent.getExtras(), e.getMessage(), e);
        }
    }

    private void trackPushOpen(Context context, Intent intent) {
        Event event = new Event().withEventType(EventType.PUSH_OPEN);

        Bundle extras = intent.getExtras();

        for (String key : extras.keySet()) {
            // Every extra becomes a string payload entry: a null value is stored as an empty
            // string, and other values use their string form, e.g. an Integer 3 becomes "3".
            event.addToPayload(key, String.valueOf(extras.get(key) != null ? extras.get(key) : ""));
        }

        // check if intent has media in it
        MediaInfo mediaInfo = PushPayloadUtils.extractMediaInfoFromPushPayload(intent);
        if (mediaInfo != null) {
            event.setEventMediaInfo(mediaInfo);
        }

        EventTracker2.getInstance(context).track(event);
    }
}
