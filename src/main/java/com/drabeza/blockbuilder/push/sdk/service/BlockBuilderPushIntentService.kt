/*
 * Runs incoming push intents through a JobIntentService queue. The intent's id and JSON payload
 * are read and a received event is tracked. The payload's appNotification value then picks
 * PushMain or PushUrl to build and show the notification. Unknown values or parse failures end
 * with no notification.
 */
package com.drabeza.blockbuilder.push.sdk.service

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import com.drabeza.blockbuilder.push.sdk.analytics.event.PushReceivedPushAnalyticsEvent
import com.drabeza.blockbuilder.push.sdk.pushes.Push
import com.drabeza.blockbuilder.push.sdk.pushes.PushMain
import com.drabeza.blockbuilder.push.sdk.pushes.PushUrl
import com.drabeza.blockbuilder.push.sdk.util.PushPayload.APP_NOTIFICATION
import com.drabeza.blockbuilder.push.sdk.util.PushPayload.MOV
import com.drabeza.blockbuilder.push.sdk.util.PushPayload.PUSH_ID
import com.drabeza.blockbuilder.push.sdk.util.PushType.PUSH_MAIN
import com.drabeza.blockbuilder.push.sdk.util.PushType.PUSH_URL
import org.json.JSONObject

/***
 * Service to handle incoming push messages.
 */
class BlockBuilderPushIntentService : JobIntentService() {

    companion object {
        /**
         * Every enqueueWork call passes this fixed job id, since JobIntentService expects one id
         * per service class.
         */
        private const val JOB_ID = 1010
        private const val TAG = "BB_PushIntentService"
        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context,
                BlockBuilderPushIntentService::class.java, JOB_ID, work)
        }
    }

    override fun onHandleWork(intent: Intent) {
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        try {
            // Without a push id or the mov extra, the intent is dropped silently, before any
            // analytics are sent.
            val pushId = intent.getStringExtra(PUSH_ID) ?: return
            val payload = intent.extras?.getString(MOV) ?: return

            // The event is tracked before parsing, so a malformed payload still counts as
            // received.
            PushReceivedPushAnalyticsEvent(pushId).track()

            val json = JSONObject(payload)

            if (json.has(APP_NOTIFICATION)) {
                val appNotification = json.getString(APP_NOTIFICATION)
                var push: Push? = null

                if (appNotification == PUSH_MAIN) {
                    push = PushMain().processPayload(payload, pushId)
                } else if (appNotification == PUSH_URL) {
                    push = PushUrl().processPayload(payload, pushId)
                }

                // push stays null when appNotification is neither value, and then nothing is
                // shown.
                push?.showNotification(this)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing push payload", e)
        }
    }

}
