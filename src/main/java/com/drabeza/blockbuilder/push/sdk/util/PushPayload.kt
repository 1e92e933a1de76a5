package com.drabeza.blockbuilder.push.sdk.util

/**
 * Keys read from push intent extras; APP_NOTIFICATION names a field in the JSON payload.
 */
internal object PushPayload {
    const val PUSH_ID = "_pid"
    const val MOV = "mov"
    const val PAYLOAD = "payload"
    const val TITLE = "title"
    const val TYPE = "type"
    const val APP_NOTIFICATION = "appNotification"
}
