package com.drabeza.blockbuilder.push.sdk.util

/**
 * Intent extra key names; sender and reader must use the same string.
 */
internal object PushExtras {
    const val APP_OPENED_BY_PUSH: String = "APP_OPENED_BY_PUSH"
}
