/*
 * Models push notification payloads as a sealed hierarchy, so a `when` over PushPayload must cover
 * every kind. Each subclass fixes its own PushType. Most kinds are singleton objects.
 * SpecialEventPushPayload and OpenCollectionPushPayload carry ids. PushType links each kind to a
 * string key, and fromTypeKey turns such a key back into a type.
 */
package com.drabeza.meditation.vivo.domain.model.pushNotification

sealed class PushPayload(private val pushType: PushType) {

    object WeeklyMeditationPushPayload : PushPayload(pushType = PushType.WEEKLY_MEDITATION)
    class SpecialEventPushPayload(val specialEventId: String) :
        PushPayload(pushType = PushType.SPECIAL_EVENT)

    object ShortMeditationsPushPayload : PushPayload(pushType = PushType.SHORT_MEDITATIONS)
    object DailyQuotesPushPayload : PushPayload(pushType = PushType.DAILY_QUOTES)
    object FundamentalsPushPayload : PushPayload(pushType = PushType.FUNDAMENTALS)
    object ConfigureReminderPushPayload : PushPayload(pushType = PushType.CONFIGURE_REMINDER)
    object SubscriptionScreenPushPayload : PushPayload(pushType = PushType.SUBSCRIPTION_SCREEN)
    class OpenCollectionPushPayload(val collectionId: String, val objectiveId: String) : PushPayload(pushType = PushType.OPEN_COLLECTION)

    object UnknownPushPayload : PushPayload(pushType = PushType.UNKNOWN)

    enum class PushType(val typeKey: String) {
        WEEKLY_MEDITATION("weeklyMeditation"),
        SPECIAL_EVENT("specialEvent"),
        SHORT_MEDITATIONS("shortMeditations"),
        DAILY_QUOTES("dailyQuotes"),
        FUNDAMENTALS("fundamentals"),
        CONFIGURE_REMINDER("configureReminder"),
        SUBSCRIPTION_SCREEN("subscriptionScreen"),
        OPEN_COLLECTION("openCollection"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Matches the key exactly and case-sensitively. "dailyQuotes" gives DAILY_QUOTES, but
             * "DailyQuotes", null or any unmatched key gives null rather than UNKNOWN. UNKNOWN is
             * returned only for the literal key "unknown".
             */
            fun fromTypeKey(typeKey: String?): PushType? {
                return values().find { it.typeKey == typeKey }
            }
        }
    }
}
