/*
 * Base for playback analytics events. The constructor flattens every playback detail into a string
 * map, turning booleans and ints into strings with toString and the content type into its value
 * string. Subclasses supply the event name, while params is final, so each subclass sends the same
 * set of keys.
 */
package app.analytics.base

import com.drabeza.blockbuilder.core.analytics.events.v1.NetworkAwareAnalyticsEvent

abstract class MeditationPlaybackEvent(
    screenName: ContentType,
    goalName: String,
    goalId: String,
    followingGoal: Boolean,
    collectionName: String,
    collectionId: String,
    meditationName: String,
    meditationId: String,
    freeMeditation: Boolean,
    sosMeditation: Boolean,
    contentCompleted: Boolean,
    userContentDuration: Int,
    contentDuration: Int,
    cp: Int,
    backgroundSoundName: String,
    msisdn: String,
    streaming: Boolean,
    subscriber: Boolean,
    weeklyMeditation: Boolean
) : NetworkAwareAnalyticsEvent() {

    /**
     * The lower-case value string is what is sent as screen_name, so renaming a constant leaves
     * the tracked value alone, but changing its string does not.
     */
    enum class ContentType constructor(val value: String) {
        ONBOARDING_VIDEO("onboarding_video"),
        MEDITATION("meditation"),
        VIDEOS("videos"),
        SPECIAL_EVENT("special_event"),
        UNGUIDED_MEDITATION("unguided_meditation")
    }

    /**
     * Booleans become "true" or "false" and numbers plain decimals; a contentDuration of 300 is
     * sent as "300".
     */
    final override var params: Map<String, String> = mutableMapOf(
        "screen_name" to screenName.value,
        "goal_name" to goalName,
        "goal_id" to goalId,
        "following_goal" to followingGoal.toString(),
        "collection_name" to collectionName,
        "collection_id" to collectionId,
        "meditation_name" to meditationName,
        "meditation_id" to meditationId,
        "free_meditation" to freeMeditation.toString(),
        "sos_meditation" to sosMeditation.toString(),
        "content_completed" to contentCompleted.toString(),
        "user_content_duration" to userContentDuration.toString(),
        "content_duration" to contentDuration.toString(),
        "cp" to cp.toString(),
        "background_sound_name" to backgroundSoundName,
        "msisdn" to msisdn,
        "streaming" to streaming.toString(),
        "subscriber" to subscriber.toString(),
        "weekly_meditation" to weeklyMeditation.toString()
    )

}
