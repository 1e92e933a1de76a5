/*
 * Sends a "sound_type" event carrying the chosen sound's value and, as screen_name, the content
 * type's value.
 */
package analytics.sound

import app.analytics.base.MeditationPlaybackEvent
import app.analytics.base.TrackedEvent

/**
 * The background sound chosen on a player screen.
 */
class SoundTypeEvent(soundType: SoundType, screenName: MeditationPlaybackEvent.ContentType) : TrackedEvent() {

    /**
     * Each value is the exact string sent as sound_type.
     */
    enum class SoundType(val value: String) {
        DISABLED("disabled"),
        OM("om"),
        NATURE("nature"),
        RAIN("rain"),
        MUSIC("music")
    }

    override var name: String = "sound_type"
    override var params: Map<String, String> = mutableMapOf(
        "sound_type" to soundType.value,
        "screen_name" to screenName.value
    )
}
