/*
 * Tracks a dismiss analytics event built from the push fields in the broadcast's extras; it opens
 * nothing.
 */
package com.drabeza.blockbuilder.push.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.drabeza.blockbuilder.push.sdk.analytics.event.PushDismissPushAnalyticsEvent
import com.drabeza.blockbuilder.push.sdk.util.PushPayload.PAYLOAD
import com.drabeza.blockbuilder.push.sdk.util.PushPayload.PUSH_ID
import com.drabeza.blockbuilder.push.sdk.util.PushPayload.TITLE
import com.drabeza.blockbuilder.push.sdk.util.PushPayload.TYPE

internal class NotificationDismissedReceiver : BroadcastReceiver() {

    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        // A null intent or a missing extra yields an empty string, so the event is still tracked
        // with blank fields rather than skipped.
        val pushId = intent?.getStringExtra(PUSH_ID) ?: ""
        val payload = intent?.getStringExtra(PAYLOAD) ?: ""
        val type = intent?.getStringExtra(TYPE) ?: ""
        val title = intent?.getStringExtra(TITLE) ?: ""
        // The constructor takes type before title, unlike the order in which the extras are read.
        PushDismissPushAnalyticsEvent(pushId, type, title, payload).track()
    }

}
