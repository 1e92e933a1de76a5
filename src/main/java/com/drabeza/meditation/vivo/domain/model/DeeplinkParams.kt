/*
 * Names each deep link flow and the parameter keys it reads, in order; parameter slots left out
 * default to empty strings.
 */
package com.drabeza.meditation.vivo.domain.model

enum class DeeplinkParams (val flowIdentifier: String, val firstParam: String ="", val secondParam: String="", val thirdParam: String="") {
    DEEP_LINK_SUBSCRIPTION("open_subscription"),
    DEEP_LINK_OBJECTIVE("open_goal", "goal_id"),
    DEEP_LINK_COLLECTION("open_collection", "collection_id", "goal_id"),
    DEEP_LINK_GIFT_CARD("open_redeem_gift_card", "voucher"),
    /**
     * Meditation reads three keys, with goal_id first here but second in DEEP_LINK_COLLECTION, so
     * a given position does not hold the same key in every flow.
     */
    DEEP_LINK_MEDITATION("open_meditation", "goal_id", "collection_id", "meditation_id"),
    DEEP_LINK_SPECIAL_EVENT("open_special_event", "event_id"),
    DEEP_LINK_WEEKLY_MEDITATION("open_weekly_meditation"),
    DEEP_LINK_DAILY_QUOTES("open_daily_quotes"),
    DEEP_LINK_CONFIGURE_REMINDER("open_configure_reminder"),
    DEEP_LINK_SHORT_MEDITATIONS("open_short_meditations")
}
