/*
 * Central string constants for analytics: parameter keys in GlobalParameters, fixed values in
 * DefaultParameterValues, and three module-internal push-click keys. Event classes read keys from
 * here. The Firebase property manager instead spells out matching names such as "subscriber" as
 * literals, so changing a value here does not carry over to it.
 */
package com.drabeza.blockbuilder.core.analytics

object BlockBuilderAnalytics {

    /**
     * Names of the parameters shared by most of the Block Builder events.
     */
    object GlobalParameters {
        const val ID = "id"
        const val TITLE = "title"
        const val STREAMING = "streaming"
        const val CATEGORY = "category"
        const val CONTENT_DURATION = "content_duration"
        const val CONTENT_COMPLETED = "content_completed"
        const val USER_CONTENT_DURATION = "user_content_duration"
        const val ACCOUNT_ID = "account_id"
        const val CP = "cp"
        /**
         * Written into click events at construction, then overwritten under the same key whenever
         * a network-aware event is tracked.
         */
        const val REACHABILITY = "reachability"
        const val ASSET_TYPE = "asset_type"
        const val MSISDN = "msisdn"
        const val SUBSCRIBER = "subscriber"
        const val BILLING_PLATFORM = "billing_platform"
        const val KIWI_USER_ID = "kiwi_user_id"
        const val KIWI_ACCOUNT_ID = "kiwi_account_id"
        const val KIWI_APP_INSTALL_ID = "kiwi_app_install_id"
        const val AUTH_PLATFORM = "auth_platform"
        const val TAGS = "tags"
        const val TIME_USAGE = "time_usage"
    }

    /**
     * Default values for the generic BlockBuilderAnalytics parameters.
     */
    object DefaultParameterValues {
        const val AUTH_PLATFORM_NONE = "none"
        const val AUTH_PLATFORM_MSISDN_PIN = "msisdn_pin"
        const val AUTH_PLATFORM_EMAIL_PASSWORD = "email"
        const val AUTH_PLATFORM_FACEBOOK = "facebook"
        const val AUTH_PLATFORM_UNKNOWN = "unknown"
        const val ASSET_TYPE_VIDEO = "video"
        const val ASSET_TYPE_AUDIO = "audio"
    }

    /**
     * These three keys are internal, so only code in this module can use them; each value equals
     * its constant's name.
     */
    internal const val PUSH_CLICK_EVENT_EXTRA = "PUSH_CLICK_EVENT_EXTRA"
    internal const val PUSH_CLICK_EVENT_TITLE_EXTRA = "PUSH_CLICK_EVENT_TITLE_EXTRA"
    internal const val PUSH_CLICK_EVENT_PUSH_ID_EXTRA = "PUSH_CLICK_EVENT_PUSH_ID_EXTRA"
}
