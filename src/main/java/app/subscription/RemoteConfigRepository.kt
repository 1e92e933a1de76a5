/*
 * Reads feature flags, experiment names and JSON payloads from Firebase Remote Config under fixed
 * parameter keys. Each getter reads the currently active value when it is called, with no caching
 * here. Flags and numbers come back as they are, while three JSON parameters are parsed with the
 * injected Gson, two of them through TypeToken subclasses that carry the list element type.
 * Separate keys exist for embedded and non-embedded builds, and the choice between them is left to
 * the caller.
 */
package app.subscription

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.drabeza.meditation.vivo.data.model.B2BCompanyData
import com.drabeza.meditation.vivo.data.model.HomeHighlightsMeditationCountData
import com.drabeza.meditation.vivo.data.model.NewContentData
import com.drabeza.meditation.vivo.data.model.SpecialEventData
import app.domain.RemoteConfigGateway

class RemoteConfigRepository(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val gson: Gson
) : RemoteConfigGateway {

    override fun getRequireUpdatePopupMinVersionCode(): Long {
        // Remote Config gives 0 for a key with no value, so an unset minimum version code reads as
        // 0.
        return firebaseRemoteConfig.getLong(ANDROID_REQUIRE_UPDATE_POPUP_MIN_VERSION_CODE)
    }

    /**
     * The notification threshold is read separately from the popup threshold, so the two can
     * differ, and an unset key also reads 0.
     */
    override fun getUpdateNotificationMinVersionCode(): Long {
        return firebaseRemoteConfig.getLong(ANDROID_UPDATE_NOTIFICATION_MIN_VERSION_CODE)
    }

    /**
     * The embedded and non-embedded variants of both update prompts are four independent booleans,
     * and an unset key reads false, which turns that prompt off.
     */
    override fun isRequireUpdatePopupEnabledEmbedded(): Boolean {
        return firebaseRemoteConfig.getBoolean(ANDROID_IS_REQUIRE_UPDATE_POPUP_ENABLED_EMBEDDED)
    }

    override fun isRequireUpdatePopupEnabledNotEmbedded(): Boolean {
        return firebaseRemoteConfig.getBoolean(ANDROID_IS_REQUIRE_UPDATE_POPUP_ENABLED_NOT_EMBEDDED)
    }

    override fun isUpdateNotificationEnabledEmbedded(): Boolean {
        return firebaseRemoteConfig.getBoolean(ANDROID_IS_UPDATE_NOTIFICATION_ENABLED_EMBEDDED)
    }

    override fun isUpdateNotificationEnabledNotEmbedded(): Boolean {
        return firebaseRemoteConfig.getBoolean(ANDROID_IS_UPDATE_NOTIFICATION_ENABLED_NOT_EMBEDDED)
    }

    override fun getSubscriptionTest(): String {
        // Test parameters are returned as raw strings, and an unset key gives an empty string.
        return firebaseRemoteConfig.getString(ANDROID_SUBSCRIPTION_TEST)
    }

    override fun getPostMeditationSubscriptionTest(): String {
        return firebaseRemoteConfig.getString(ANDROID_POST_MEDITATION_SUBS_TEST)
    }

    override fun getNewContent(): NewContentData {
        val newContentConfig = firebaseRemoteConfig.getString(ANDROID_NEW_CONTENT)
        // Gson parses the JSON string into NewContentData, and text that is not valid JSON for
        // that type makes fromJson throw JsonSyntaxException.
        return gson.fromJson(newContentConfig, NewContentData::class.java)
    }

    override fun getSubscriptionScreenTest(): String {
        return firebaseRemoteConfig.getString(ANDROID_SUBSCRIPTION_SCREEN_TEST)
    }

    override fun isFriendGiftEnabled(): Boolean {
        return firebaseRemoteConfig.getBoolean(ANDROID_IS_FRIEND_GIFT_ENABLED_MIN_VERSION_CODE)
    }

    override fun getWeeklyMeditationDisplayModeTest(): String {
        return firebaseRemoteConfig.getString(ANDROID_WEEKLY_MEDITATION_DISPLAY_MODE_TEST)
    }

    override fun isZendeskActive(): Boolean {
        return firebaseRemoteConfig.getBoolean(ANDROID_IS_ZENDESK_ACTIVE)
    }

    override fun getVideoScreenAccessPositionTest(): String {
        return firebaseRemoteConfig.getString(ANDROID_VIDEO_SCREEN_ACCESS_POSITION_TEST)
    }

    override fun getHomeHighlightsMeditationsCount(): HomeHighlightsMeditationCountData {
        val meditationCountConfig = firebaseRemoteConfig.getString(ATMA_HOME_HIGHLIGHTS_MEDITATIONS_COUNT)
        // Parsed the same way as getNewContent, into HomeHighlightsMeditationCountData.
        return gson.fromJson(meditationCountConfig, HomeHighlightsMeditationCountData::class.java)
    }

    override fun isLgpdConsentEnabled(): Boolean {
        // The two LGPD flags are independent, so consent and data management can each be enabled
        // without the other.
        return firebaseRemoteConfig.getBoolean(ANDROID_LGPD_CONSENT_ENABLED)
    }

    override fun isLgpdDataManagementEnabled(): Boolean {
        return firebaseRemoteConfig.getBoolean(ANDROID_LGPD_DATA_MANAGEMENT_ENABLED)
    }

    override fun getEnabledSpecialEventList(): List<SpecialEventData> {
        val list = firebaseRemoteConfig.getString(ANDROID_ENABLED_SPECIAL_EVENT_LIST)
        // The TypeToken subclass supplies ArrayList<SpecialEventData> as a full generic type. A
        // bare List class would lose the element type to erasure, and Gson would then build maps
        // instead of SpecialEventData objects.
        return gson.fromJson(list, SpecialEventListType().type)
    }

    override fun isB2bBannerEnabled(): Boolean {
        // The banner flag and the company list are separate parameters, so the flag being true
        // says nothing about whether the list parses.
        return firebaseRemoteConfig.getBoolean(ANDROID_B2B_BANNER_ENABLED)
    }

    override fun getB2bBannerCompanyList(): List<B2BCompanyData> {
        val list = firebaseRemoteConfig.getString(ANDROID_B2B_BANNER_COMPANY_LIST)
        // Same TypeToken pattern as the special-event list, here with B2BCompanyListType for the
        // company entries.
        return gson.fromJson(list, B2BCompanyListType().type)
    }

    /**
     * The last rating and feedback prompts are campaign timestamps (epoch millis) set in Remote
     * Config; unset reads 0, which puts the last prompt far in the past.
     */
    fun getTimeSinceLastRatingPromptMillis(): Long {
        // Worked example: a current time of 5_000_000 and a stored 2_000_000 give 3_000_000 ms,
        // and a stored time later than now gives a negative result.
        return System.currentTimeMillis() - firebaseRemoteConfig.getLong(ANDROID_LAST_RATING_PROMPT_MILLIS)
    }

    fun getTimeSinceLastFeedbackPromptMillis(): Long {
        // Same subtraction as the rating prompt, against the feedback prompt timestamp.
        return System.currentTimeMillis() - firebaseRemoteConfig.getLong(ANDROID_LAST_FEEDBACK_PROMPT_MILLIS)
    }

    /**
     * These four flags split rating and feedback prompts by embedded and store builds. None is
     * part of the gateway interface, so callers need this class directly.
     */
    fun isRatingEnabledForEmbedded(): Boolean {
        return firebaseRemoteConfig.getBoolean(ANDROID_IS_RATING_ENABLED_EMBEDDED)
    }

    fun isRatingEnabledForStore(): Boolean {
        return firebaseRemoteConfig.getBoolean(ANDROID_IS_RATING_ENABLED_STORE)
    }

    fun isFeedbackEnabledForEmbedded(): Boolean {
        return firebaseRemoteConfig.getBoolean(ANDROID_IS_FEEDBACK_ENABLED_EMBEDDED)
    }

    fun isFeedbackEnabledForStore(): Boolean {
        return firebaseRemoteConfig.getBoolean(ANDROID_IS_FEEDBACK_ENABLED_STORE)
    }

    /**
     * Each value must match a Remote Config parameter name exactly, because a typo silently falls
     * back to the default 0, false or empty string.
     */
    companion object {
        const val ANDROID_REQUIRE_UPDATE_POPUP_MIN_VERSION_CODE = "android_require_update_popup_min_version_code"
        const val ANDROID_UPDATE_NOTIFICATION_MIN_VERSION_CODE = "android_update_notification_min_version_code"
        const val ANDROID_IS_REQUIRE_UPDATE_POPUP_ENABLED_EMBEDDED = "android_is_require_update_popup_enabled_embedded"
        const val ANDROID_IS_REQUIRE_UPDATE_POPUP_ENABLED_NOT_EMBEDDED = "android_is_require_update_popup_enabled_not_embedded"
        const val ANDROID_IS_UPDATE_NOTIFICATION_ENABLED_EMBEDDED = "android_is_update_notification_enabled_embedded"
        const val ANDROID_IS_UPDATE_NOTIFICATION_ENABLED_NOT_EMBEDDED = "android_is_update_notification_enabled_not_embedded"

        const val ANDROID_SUBSCRIPTION_TEST = "android_subscription_test"
        const val ANDROID_POST_MEDITATION_SUBS_TEST = "android_post_meditation_subs_test"
        const val ANDROID_NEW_CONTENT = "android_new_content"
        const val ANDROID_IS_FRIEND_GIFT_ENABLED_MIN_VERSION_CODE = "android_is_friend_gift_enabled"
        const val ANDROID_WEEKLY_MEDITATION_DISPLAY_MODE_TEST = "android_weekly_meditation_display_mode_test"
        const val ANDROID_IS_ZENDESK_ACTIVE = "android_playkids_zendesk_active"
        const val ANDROID_LGPD_DATA_MANAGEMENT_ENABLED = "android_lgpd_data_management_enabled"

        const val ANDROID_SUBSCRIPTION_SCREEN_TEST = "android_subscription_screen_test"
        const val ANDROID_VIDEO_SCREEN_ACCESS_POSITION_TEST = "android_video_screen_access_position_test"
        const val ATMA_HOME_HIGHLIGHTS_MEDITATIONS_COUNT = "atma_home_highlights_meditations_count"
        const val ANDROID_LGPD_CONSENT_ENABLED = "android_lgpd_consent_enabled"
        const val ANDROID_ENABLED_SPECIAL_EVENT_LIST = "android_enabled_special_event_list"
        const val ANDROID_B2B_BANNER_ENABLED = "android_b2b_banner_enabled"
        const val ANDROID_B2B_BANNER_COMPANY_LIST = "android_b2b_banner_company_list"
        const val ANDROID_LAST_RATING_PROMPT_MILLIS = "android_last_rating_prompt_millis"
        const val ANDROID_LAST_FEEDBACK_PROMPT_MILLIS = "android_last_feedback_prompt_millis"
        const val ANDROID_IS_RATING_ENABLED_EMBEDDED = "android_is_rating_enabled_embedded"
        const val ANDROID_IS_RATING_ENABLED_STORE = "android_is_rating_enabled_store"
        const val ANDROID_IS_FEEDBACK_ENABLED_EMBEDDED = "android_is_feedback_enabled_embedded"
        const val ANDROID_IS_FEEDBACK_ENABLED_STORE = "android_is_feedback_enabled_store"
    }
}
