package com.drabeza.blockbuilder.push.sdk.util

/**
 * Shared fixed ids for the push code, kept in one place.
 */
internal object PushConfig {
    const val DEFAULT_PUSH_ID: Int = 1111
    const val BLOCKBUILDER_DEFAULT_CHANNEL_ID: String = "BLOCKBUILDER_DEFAULT_CHANNEL_ID"
}
