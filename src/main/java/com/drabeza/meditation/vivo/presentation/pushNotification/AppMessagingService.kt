/*
 * Push message receiver that lets FCMIntentService handle each incoming message first, then writes
 * an error-level log entry tagged KIWI_SDK.
 */
package com.drabeza.meditation.vivo.presentation.pushNotification

import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.drabeza.kiwi.sdk.push.FCMIntentService

class AppMessagingService : FCMIntentService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.e("KIWI_SDK", "onMessageReceived()")
    }
}
