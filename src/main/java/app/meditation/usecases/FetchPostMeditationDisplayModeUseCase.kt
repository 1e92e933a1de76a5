/*
 * Reads the post-meditation subscription test value from remote config and returns the matching
 * display mode in a Single.
 */
package app.meditation.usecases

import app.subscription.RemoteConfigRepository
import io.reactivex.Single

class FetchPostMeditationDisplayModeUseCase(
    private val remoteConfigRepository: RemoteConfigRepository
) {

    enum class DisplayMode(val value: String) {
        DISPLAY_NONE("default"),
        DISPLAY_AFTER_POST_MEDITATION_SCREEN("after_continue"),
        DISPLAY_BEFORE_POST_MEDITATION_SCREEN("before_continue"),
        DISPLAY_AFTER_5_STARS_EVALUATION("after_5_stars");

        companion object Factory {
            /**
             * Matches the exact string, so "after_5_stars" gives DISPLAY_AFTER_5_STARS_EVALUATION,
             * and any unknown value falls back to DISPLAY_NONE.
             */
            fun fromStringValue(stringValue: String) =
                values().find { it.value == stringValue } ?: DISPLAY_NONE
        }
    }

    fun fetchDisplayMode(): Single<DisplayMode> {
        // The config is read when fetchDisplayMode is called, not when the Single is subscribed.
        val stringValue = remoteConfigRepository.getPostMeditationSubscriptionTest()
        val displayMode = DisplayMode.fromStringValue(stringValue)
        return Single.just(displayMode)
    }
}
