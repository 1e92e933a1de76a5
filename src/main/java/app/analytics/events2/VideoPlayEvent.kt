/*
 * Playback event that passes every detail to MeditationPlaybackEvent and only picks the event name
 * from type. Any type other than TYPE_VIDEO, not just TYPE_AUDIO, is sent as "play_audio".
 */
package app.analytics.events2

import app.analytics.base.MeditationPlaybackEvent

class VideoPlayEvent : MeditationPlaybackEvent {

    /**
     * Kept as given, including values other than the two constants.
     */
    @JvmField
    val type: Int

    override var name: String = "play_video"

    companion object {
        const val TYPE_AUDIO: Int = 0
        const val TYPE_VIDEO: Int = 1
    }

    constructor(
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
        completed: Boolean,
        userContentDurationSeconds: Int,
        contentDurationSeconds: Int,
        cp: Int,
        backgroundSoundName: String,
        msisdn: String,
        streaming: Boolean,
        isUserSubscriber: Boolean,
        weeklyMeditation: Boolean,
        type: Int
    ) : super(screenName, goalName, goalId, followingGoal, collectionName, collectionId, meditationName, meditationId,
            freeMeditation, sosMeditation, completed, userContentDurationSeconds, contentDurationSeconds, cp,
            backgroundSoundName, msisdn, streaming, isUserSubscriber, weeklyMeditation) {
        this.type = type
        // Runs after the name initializer, so it replaces the default: type 0 or 2 gives
        // "play_audio", and type 1 keeps "play_video".
        if (type != TYPE_VIDEO) {
            name = "play_audio"
        }
    }
}
