package com.drabeza.blockbuilder.push.sdk.config

/**
 * Configuration for Notification.
 */
class NotificationConfiguration(
    val smallIconResId: Int = 0,
    val fullyActivityClassName: String? = null
)
