package com.drabeza.blockbuilder.push.sdk.util

/**
 * Accepted appNotification values; any other value results in no notification being shown.
 */
internal object PushType {
    const val PUSH_MAIN = "main"
    const val PUSH_URL = "url"
}
