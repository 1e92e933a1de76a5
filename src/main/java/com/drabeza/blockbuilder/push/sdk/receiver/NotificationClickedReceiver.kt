/*
 * Handles a tap on a push notification. It reads the push fields from the intent extras, tracks a
 * click event with them, and then launches the Intent carried under ACTIVITY_TO_OPEN, if one is
 * present.
 */
package com.drabeza.blockbuilder.push.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.drabeza.blockbuilder.push.sdk.analytics.event.PushClickPushAnalyticsEvent
import com.drabeza.blockbuilder.push.sdk.util.PushPayload.PAYLOAD
import com.drabeza.blockbuilder.push.sdk.util.PushPayload.PUSH_ID
import com.drabeza.blockbuilder.push.sdk.util.PushPayload.TITLE
import com.drabeza.blockbuilder.push.sdk.util.PushPayload.TYPE

internal class NotificationClickedReceiver : BroadcastReceiver() {

    companion object {
        const val ACTIVITY_TO_OPEN = "ACTIVITY_TO_OPEN"
    }

    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        // A null intent or a missing extra becomes an empty string, so the click event is still
        // tracked.
        val pushId = intent?.getStringExtra(PUSH_ID) ?: ""
        val payload = intent?.getStringExtra(PAYLOAD) ?: ""
        val type = intent?.getStringExtra(TYPE) ?: ""
        val title = intent?.getStringExtra(TITLE) ?: ""
        val activityToOpenIntent = intent?.getParcelableExtra<Intent>(ACTIVITY_TO_OPEN)
        activityToOpenIntent?.apply {
            // This assignment replaces any flags the carried intent had. NEW_TASK is needed
            // because startActivity is called from a receiver context rather than an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        PushClickPushAnalyticsEvent(pushId, type, title, payload).track()
        activityToOpenIntent?.let { context?.startActivity(it) }
    }
}
