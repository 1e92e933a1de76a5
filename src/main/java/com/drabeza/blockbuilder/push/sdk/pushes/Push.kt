/*
 * Turns a push's JSON into a Payload and posts it as a notification. A subclass's processPayload
 * parses the string with parse, which also records the push id and raw JSON. processPayload must
 * run before showNotification, which reads payload. Taps and dismissals go to two broadcast
 * receivers that carry the same push fields, and the tap also carries the subclass's Activity
 * intent.
 */
package com.drabeza.blockbuilder.push.sdk.pushes

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.drabeza.blockbuilder.push.sdk.PushNotificationModule
import com.drabeza.blockbuilder.push.sdk.analytics.event.PushShowedPushAnalyticsEvent
import com.drabeza.blockbuilder.push.sdk.model.Payload
import com.drabeza.blockbuilder.push.sdk.receiver.NotificationClickedReceiver
import com.drabeza.blockbuilder.push.sdk.receiver.NotificationDismissedReceiver
import com.drabeza.blockbuilder.push.sdk.util.PushConfig
import com.drabeza.blockbuilder.push.sdk.util.PushPayload
import com.google.gson.Gson

/**
 * A push message of one appNotification type: processPayload reads it, showNotification posts it.
 */
abstract class Push {

    protected val gson = Gson()

    /**
     * Set by processPayload; reading it earlier throws, since it is lateinit.
     */
    protected lateinit var payload: Payload

    /**
     * Subclasses return this, so a call can be chained into showNotification.
     */
    abstract fun processPayload(payload: String, pushId: String): Push

    /**
     * The Activity that a tap on the notification opens.
     */
    protected abstract fun createActivityIntent(context: Context): Intent?

    protected fun <T : Payload> parse(json: String, pushId: String, payloadClass: Class<T>): T =
        gson.fromJson(json, payloadClass).also {
            // The raw string is kept on the payload so showNotification can forward it and
            // PushMain can read its fields again.
            it.pushId = pushId
            it.json = json
        }

    fun showNotification(context: Context) {
        // Missing fields become empty strings here for the extras and the event, while the
        // notification text below uses the nullable values.
        val pushId = payload.pushId.orEmpty()
        val type = payload.type.orEmpty()
        val title = payload.title.orEmpty()
        val json = payload.json.orEmpty()
        val dismissedIntent = Intent(context, NotificationDismissedReceiver::class.java)
            .putExtra(PushPayload.PUSH_ID, pushId)
            .putExtra(PushPayload.TYPE, type)
            .putExtra(PushPayload.TITLE, title)
            .putExtra(PushPayload.PAYLOAD, json)
        // Copies every extra of the dismissal intent and adds the Activity intent, so both
        // receivers get the same push fields; the different receiver class keeps the two
        // PendingIntents apart, even though both use request code 0.
        val clickedIntent = Intent(dismissedIntent).setClass(context, NotificationClickedReceiver::class.java)
            .putExtra(NotificationClickedReceiver.ACTIVITY_TO_OPEN, createActivityIntent(context))
        // FLAG_UPDATE_CURRENT makes a later push's extras replace those of an existing matching
        // PendingIntent, and FLAG_IMMUTABLE stops whoever receives it from changing them.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        // Without a module configuration the small icon id falls back to 0, and the expanded text
        // falls back to message when bigMessage is null.
        val notification = NotificationCompat.Builder(context, PushConfig.BLOCKBUILDER_DEFAULT_CHANNEL_ID)
            .setSmallIcon(PushNotificationModule.getInstance().configuration?.smallIconResId ?: 0)
            .setTicker(payload.ticker)
            .setContentTitle(payload.title)
            .setContentText(payload.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(payload.bigMessage ?: payload.message))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getBroadcast(context, 0, clickedIntent, flags))
            .setDeleteIntent(PendingIntent.getBroadcast(context, 0, dismissedIntent, flags))
            .build()
        // The fixed id makes each push replace the notification shown before it.
        NotificationManagerCompat.from(context).notify(PushConfig.DEFAULT_PUSH_ID, notification)
        // Tracked after notify returns, with the same fields the receivers get.
        PushShowedPushAnalyticsEvent(pushId, type, title, json).track()
    }
}
