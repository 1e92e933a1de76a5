/*
 * Reads a screen position string from the remote config repository and maps it to an enum value,
 * defaulting to the middle.
 */
package app.meditation.usecases

import app.subscription.RemoteConfigRepository

class ScreenPositionUseCase(private val remoteConfigRepository: RemoteConfigRepository) {

    enum class ScreenPosition(private val value: String) {
        SCREEN_MIDDLE(value = "screen_middle"),
        SCREEN_TOP(value = "screen_top");

        companion object {

            /**
             * Compares the string with each constant's value in turn. Any unmatched string, such
             * as "screen_bottom", gives SCREEN_MIDDLE instead of failing.
             */
            fun fromStringValue(stringValue: String): ScreenPosition {
                ScreenPosition.values().forEach { videoScreenAccessPosition ->
                    if (videoScreenAccessPosition.value == stringValue) {
                        return videoScreenAccessPosition
                    }
                }
                return SCREEN_MIDDLE
            }
        }
    }

    fun fetchScreenPosition(): ScreenPosition {
         // Reads the same repository getter as VideoScreenAccessUseCase, but maps the result to a
         // different enum.
         return remoteConfigRepository.getVideoScreenAccessPositionTest().let {
            ScreenPosition.fromStringValue(it)
        }
    }
}
