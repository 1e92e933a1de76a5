/*
 * Forwards each received broadcast to BlockBuilderPushIntentService, which parses the push and may
 * show a notification; the receiver reads no extras itself.
 */
package com.drabeza.blockbuilder.push.sdk.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.drabeza.blockbuilder.push.sdk.service.BlockBuilderPushIntentService

class KiwiNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val kiwiServiceComponent = ComponentName(context.packageName, BlockBuilderPushIntentService::class.java.name)
        // The target is set to the service in the app's own package before the intent is enqueued.
        intent.component = kiwiServiceComponent
        BlockBuilderPushIntentService.enqueueWork(context, intent)
    }
}
