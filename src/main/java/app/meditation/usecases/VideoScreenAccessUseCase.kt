/*
 * Turns the access-position string from the remote config repository into an AccessPosition,
 * delivered as a Single.
 */
package app.meditation.usecases

import io.reactivex.Single
import app.subscription.RemoteConfigRepository

class VideoScreenAccessUseCase(private val remoteConfigRepository: RemoteConfigRepository) {

    enum class AccessPosition(val value: String) {
        DEFAULT("default"),
        HOME_CARD(value = "home_card"),
        HOME_ICON("home_icon"),
        EXPLORE_CARD("explore_card");

        companion object {

            /**
             * Compares the string with each constant's value in turn; an unmatched string such as
             * "home_banner" falls back to DEFAULT.
             */
            fun fromStringValue(stringValue: String): AccessPosition {
                AccessPosition.values().forEach { videoScreenAccessPosition ->
                    if (videoScreenAccessPosition.value == stringValue) {
                        return videoScreenAccessPosition
                    }
                }
                return DEFAULT
            }
        }
    }

    fun fetchAccessPosition(): Single<AccessPosition> {
        // Single.just reads the config value when this method is called, not when the Single is
        // subscribed. Each call therefore captures the value current at that moment, and only the
        // mapping runs on subscription.
        return Single.just(remoteConfigRepository.getVideoScreenAccessPositionTest())
            .map(AccessPosition.Companion::fromStringValue)
    }
}
